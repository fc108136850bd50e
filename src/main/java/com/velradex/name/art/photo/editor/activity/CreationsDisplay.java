/*
 * Shows the images stored in one fixed MediaStore album as a two-column staggered grid, where a
 * long press enters a multi-select mode whose items can be deleted. onCreate binds the views and
 * computes the tile width, then calls loadCreations, which runs the MediaStore query on an IO
 * thread and builds the adapter and a banner ad on the main thread when it completes. mediaList
 * and itemHeights are parallel lists indexed by grid position, so every insertion or removal must
 * touch both at the same index. selectedMedia and selectionMode are shared between the activity
 * and the adapter's click handlers. Deletion either happens at once or waits for a system
 * confirmation whose result returns through onActivityResult.
 */
package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velradex.name.art.photo.editor.application.NameArtApplication;
import com.velradex.name.art.photo.editor.media.Media;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import app.resources.AnimRes;
import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.MediaStoreUtils;
import app.resources.StorageModeCheck;
import app.resources.StringRes;
import app.resources.ViewIds;
import app.resources.FileDeleter;

import app.network.NetworkUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class CreationsDisplay extends AppCompatActivity {
    /**
     * Media items in grid order, and the same list instance the adapter displays; entries line up
     * one-to-one with itemHeights.
     */
    private final ArrayList mediaList = new ArrayList<>();
    /**
     * Request code for opening an item in ShareActivityMain; its result may carry a list of items
     * deleted there.
     */
    private final int creationsRequestCode = 12345;
    /**
     * Items picked in selection mode, held as the same instances stored in mediaList, so indexOf
     * finds them by equality.
     */
    private final ArrayList selectedMedia;
    /**
     * Request code for the single system confirmation that covers several selected items under
     * scoped storage.
     */
    private final int deleteIntentRequest;
    /**
     * Request code for the system confirmation that deletes one selected item.
     */
    private final int deleteRequest;
    /**
     * Tile height in pixels for each entry of mediaList, at the same index.
     */
    ArrayList itemHeights;
    private ImageView emptyView, resetButton, backButton;
    private ProgressBar progressBar;
    private TextView selectedCountText, titleText;
    private ImageView optionsButton;
    private Dialog optionsDialog;
    /**
     * Weak handle to this activity, used as the Context for dialogs and delete requests; onDestroy
     * clears it.
     */
    private WeakReference activityRef;
    private RecyclerView recyclerView;
    private CreationsAdapter creationsAdapter;
    private FrameLayout adContainer;
    private AdView adView;
    /**
     * Pixel width of one grid column, half the screen width; set before loadCreations because the
     * query uses it to size tiles.
     */
    private int thumbnailWidth;
    /**
     * True while the grid is in multi-select mode, where a tap toggles an item instead of opening
     * it.
     */
    private boolean selectionMode = false;
    /**
     * Holds the loading subscription made in loadCreations.
     */
    private final CompositeDisposable disposables;

    public CreationsDisplay() {
        this.selectedMedia = new ArrayList<>();
        this.deleteIntentRequest = 40047;
        this.deleteRequest = 40046;
        this.itemHeights = new ArrayList<>();
        disposables = new CompositeDisposable();
    }

    /**
     * Emits one empty string, so the map step in loadCreations runs the gallery query exactly
     * once; queryGalleryImages does not read the value.
     */
    private Observable loadCreationsObservable() {
        return Observable.just("");
    }

    /**
     * Applies deletions made in the opened item screen: each returned Media is matched to
     * mediaList by id rather than by object, then removed from both parallel lists. For example,
     * with ids [7, 5, 3] and a returned id 5, index 1 is removed, notifyItemRemoved(1) runs, and
     * positions from 1 onward are rebound. Ids not found are skipped.
     */
    private void removeDeletedMedia(Intent data) {
        try {
            final ArrayList<Media> deletedMedia = data.getParcelableArrayListExtra("deleted_list");
            if (deletedMedia != null && deletedMedia.size() > 0) {
                for (int l = 0; l < deletedMedia.size(); l++) {
                    long itemId = deletedMedia.get(l).getId();
                    int itemIndex = -1;
                    for (int item = 0; item < mediaList.size(); item++) {
                        if (((Media) mediaList.get(item)).getId() == itemId) {
                            itemIndex = item;
                            break;
                        }
                    }

                    if (itemIndex > -1) {
                        mediaList.remove(itemIndex);
                        this.itemHeights.remove(itemIndex);

                        // Rebinds the items after the removed slot so each one reads its height
                        // from itemHeights at its new position.
                        this.creationsAdapter.notifyItemRemoved(itemIndex);
                        this.creationsAdapter.notifyItemRangeChanged(itemIndex, this.mediaList.size());
                    }
                }

                if (this.mediaList.size() == 0) {
                    this.emptyView.setVisibility(View.VISIBLE);
                }

                // Clears the list taken from the result Intent once it has been applied.
                deletedMedia.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Close icon in the options dialog; it only dismisses the dialog and leaves the selection as
     * it is.
     */
    private void onDialogDismissClicked(View view) {
        try {
            if (this.optionsDialog.isShowing()) {
                this.optionsDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null-checked because it runs from a delayed Handler callback after the delete handler.
     */
    private void dismissDialog() {
        if (optionsDialog != null && optionsDialog.isShowing()) {
            this.optionsDialog.dismiss();
        }
    }

    /**
     * Deletes the selected items. There are three paths: one item, several items under scoped
     * storage, and several items under legacy storage. MediaStoreUtils.deleteMediaRequest
     * returning null means the item can be removed here and now; a non-null IntentSender means the
     * system must ask the user first, and removal from the grid is put off until onActivityResult.
     */
    private void onDeleteClicked(View view) {
        try {
            if (this.selectedMedia.size() == 1) {
                try {
                    // Taken before any removal, because the index is needed for both parallel
                    // lists and for the adapter notifications.
                    final int itemIndex = this.mediaList.indexOf(selectedMedia.get(0));
                    final IntentSender intentSender = MediaStoreUtils.deleteMediaRequest(getApplicationContext(), (Media) selectedMedia.get(0));
                    if (intentSender == null) {
                        try {
                            // The path is read before the Media is dropped from the list, because
                            // afterwards it cannot be looked up by index.
                            String path = ((Media) this.mediaList.get(itemIndex)).getPath();

                            this.mediaList.remove(itemIndex);
                            this.itemHeights.remove(itemIndex);

                            this.creationsAdapter.notifyItemRemoved(itemIndex);
                            this.creationsAdapter.notifyItemRangeChanged(itemIndex, this.mediaList.size());

                            this.selectedMedia.clear();

                            Toast.makeText(getApplicationContext(), "Files deleted successfully", Toast.LENGTH_SHORT).show();
                            // Leaves selection mode and restores the normal header: title and back
                            // button shown, options, count and reset hidden.
                            if (this.optionsButton.getVisibility() == View.VISIBLE)
                                this.optionsButton.setVisibility(View.GONE);
                            this.optionsButton.clearAnimation();
                            optionsButton.setVisibility(View.GONE);
                            this.selectedCountText.setVisibility(View.GONE);
                            this.resetButton.setVisibility(View.GONE);

                            this.titleText.setVisibility(View.VISIBLE);
                            this.backButton.setVisibility(View.VISIBLE);
                            this.selectionMode = false;

                            if (this.mediaList.size() == 0) {
                                this.emptyView.setVisibility(View.VISIBLE);
                            }

                            // The stored path is the content URI string built in
                            // queryGalleryImages, and FileDeleter receives it after the grid has
                            // already been updated.
                            new FileDeleter(getApplicationContext(), path);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // The user's answer comes back under deleteRequest, where the same
                            // item is removed from the grid.
                            startIntentSenderForResult(intentSender, this.deleteRequest, null, 0, 0, 0, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (this.selectedMedia.size() > 1) {
                try {

                    // Under scoped storage one bulk request covers all selected items; the grid
                    // and the selection stay untouched until the deleteIntentRequest result
                    // arrives. If no IntentSender is returned, nothing changes.
                    if (StorageModeCheck.isScopedStorage()) {
                        // One system confirmation for all selected files
                        final IntentSender intentSender = MediaStoreUtils.createBulkDeleteRequest((Context) activityRef.get(), this.selectedMedia);
                        if (intentSender != null) {
                            startIntentSenderForResult(intentSender, deleteIntentRequest, null, 0, 0, 0, null);
                        }
                    } else {
                        // Legacy path: each item is handled in turn, and the index is looked up
                        // again on every pass because earlier removals shift later positions.
                        // Items for which a request is returned are left in the grid.
                        for (int i = 0; i < this.selectedMedia.size(); i++) {

                            final int itemIndex = this.mediaList.indexOf(selectedMedia.get(i));

                            final IntentSender intentSender = MediaStoreUtils.deleteMediaRequest((Context) activityRef.get(), (Media) selectedMedia.get(i));

                            if (intentSender == null) {

                                String path = ((Media) this.mediaList.get(itemIndex)).getPath();

                                this.mediaList.remove(itemIndex);
                                this.itemHeights.remove(itemIndex);

                                this.creationsAdapter.notifyItemRemoved(itemIndex);
                                this.creationsAdapter.notifyItemRangeChanged(itemIndex, this.mediaList.size());

                                new FileDeleter(getApplicationContext(), path);

                            }
                        }
                        // Selection mode ends after the loop, including for items that were left
                        // in place.
                        this.selectedMedia.clear();

                        Toast.makeText(getApplicationContext(), "Files deleted successfully", Toast.LENGTH_SHORT).show();

                        this.selectionMode = false;

                        if (this.optionsButton.getVisibility() == View.VISIBLE)
                            this.optionsButton.setVisibility(View.GONE);
                        this.optionsButton.clearAnimation();
                        this.optionsButton.setVisibility(View.GONE);
                        this.selectedCountText.setVisibility(View.GONE);
                        this.resetButton.setVisibility(View.GONE);

                        this.titleText.setVisibility(View.VISIBLE);
                        this.backButton.setVisibility(View.VISIBLE);

                        if (this.mediaList.size() == 0) {
                            this.emptyView.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs after every branch, so an emptied grid always shows the empty placeholder.
            if (mediaList.size() == 0) emptyView.setVisibility(View.VISIBLE);

            // The dialog is closed after a short delay from a Handler bound to the main looper.
            new Handler().postDelayed(this::dismissDialog, 100);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancel button in the options dialog; like the close icon, it only dismisses.
     */
    private void onDialogCancelClicked(View view) {
        try {
            if (optionsDialog.isShowing()) {
                this.optionsDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routed through onBackPressed so that in selection mode the back button leaves the selection
     * instead of closing the screen.
     */
    private void onBackClicked(View view) {
        try {
            onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the options dialog, which holds the delete action, for the current selection.
     */
    private void onOptionsClicked(View view) {
        try {
            if (!optionsDialog.isShowing()) {
                this.optionsDialog.show();
            }

            this.optionsButton.clearAnimation();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves selection mode and restores the normal header. Each selected position is marked
     * changed before the list is cleared; the rebinds run on a later layout pass, after the clear,
     * so bindImage then hides every check mark.
     */
    private void resetSelection() {
        this.optionsButton.setVisibility(View.GONE);
        this.selectedCountText.setVisibility(View.GONE);
        this.resetButton.setVisibility(View.GONE);

        this.titleText.setVisibility(View.VISIBLE);
        this.backButton.setVisibility(View.VISIBLE);

        for (Media i : (ArrayList<Media>) selectedMedia) {
            this.creationsAdapter.notifyItemChanged(this.mediaList.indexOf(i));
        }

        this.selectedMedia.clear();
        this.selectionMode = false;
        this.resetButton.clearAnimation();
    }

    /**
     * The reset happens after a 250 ms delay through a main-thread Handler.
     */
    private void onResetClicked(View view) {
        try {
            new Handler().postDelayed(this::resetSelection, 250);

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Runs on an IO thread from loadCreations. It queries MediaStore for images in a single fixed
     * album, newest first by datetaken, and fills mediaList and itemHeights. Rows whose width or
     * height is zero or negative are skipped in both lists, so the lists stay aligned. It always
     * returns an empty string for the map step, and any exception is printed and swallowed.
     */
    private String queryGalleryImages(String filter) {
        try {
            this.mediaList.clear();
            // Selection argument for the bucket_display_name filter below.
            String[] selectionArgs = {"Name Art Photo Editor"};
            String selection = "bucket_display_name=? ";

            Uri contentResolver = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.WIDTH,
                    MediaStore.Images.Media.HEIGHT
            };

            // Only the id, width and height columns are fetched; the displayed path is rebuilt
            // from the id.
            Cursor cursor = getContentResolver().query(contentResolver, projection, selection, selectionArgs, "datetaken DESC");

            if (cursor != null) {
                this.mediaList.clear();
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);

                    int widthIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH);
                    int heightIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT);

                    int width = cursor.getInt(widthIndex);
                    int height = cursor.getInt(heightIndex);

                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    // Content URI for this image, stored as the Media path; bindImage parses it
                    // back with Uri.parse.
                    Uri cv = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                    if (width > 0 && height > 0) {
                        // Tile height keeps the image's aspect ratio at the fixed tile width
                        int itemHeight = (this.thumbnailWidth * height) / width;
                        this.itemHeights.add(itemHeight);

                        Media media = new Media();
                        media.setPath(cv.toString());
                        media.setId(id);
                        this.mediaList.add(media);
                    }
                }
                cursor.close();

                // On API 30 and above, both lists are reversed together, so the order becomes
                // oldest first while heights still match their items.
                if (Build.VERSION.SDK_INT >= 30) {
                    Collections.reverse(mediaList);
                    Collections.reverse(this.itemHeights);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Runs the query off the main thread and builds the grid when it finishes. requireNonNull
     * throws, and is caught, if the weak activity reference has already been cleared. onStart runs
     * on the subscribing thread at the moment of subscription, so the progress bar appears before
     * the query starts. All UI work happens in onComplete on the main thread.
     */
    private void loadCreations() {
        try {
            CreationsDisplay display = (CreationsDisplay) activityRef.get();
            Objects.requireNonNull(display);
            this.disposables.add((Disposable) loadCreationsObservable()
                    .map(filter -> display.queryGalleryImages((String) filter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<String>() {
                        @Override
                        public void onNext(String s) {

                        }

                        @Override
                        protected void onStart() {
                            progressBar.setVisibility(View.VISIBLE);
                            super.onStart();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                            try {
                                progressBar.setVisibility(View.GONE);

                                adContainer = findViewById(ViewIds.ad_container);

                                if (!mediaList.isEmpty()) {
                                    emptyView.setVisibility(View.GONE);

                                    // Two vertical columns whose width matches thumbnailWidth,
                                    // which is half the screen.
                                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

                                    // The adapter is handed the mediaList instance itself, so
                                    // later removals from mediaList are what the grid shows.
                                    creationsAdapter = new CreationsAdapter(mediaList);
                                    recyclerView.setAdapter(creationsAdapter);

                                    // Turns off change animations so the notifyItemChanged calls
                                    // made on selection toggles redraw in place without a
                                    // crossfade; the cast assumes the default SimpleItemAnimator
                                    // subclass.
                                    if (recyclerView.getItemAnimator() != null)
                                        ((androidx.recyclerview.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

                                    // The banner is only set up when a network connection is
                                    // reported; otherwise its container is hidden.
                                    if (NetworkUtils.isNetworkConnected(getApplicationContext())) {

                                        // Posted so that the container has been laid out and has
                                        // layout params before they are changed.
                                        adContainer.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (NameArtApplication.getInstance().getAdsManager().getBannerAdSize() != null) {

                                                    // The cast requires the ad container to be a direct
                                                    // child of a ConstraintLayout; its height is set to
                                                    // the banner's pixel height to reserve space before
                                                    // the ad arrives.
                                                    ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) adContainer.getLayoutParams();
                                                    params.height = NameArtApplication.getInstance().getAdsManager().getBannerAdSize().getHeightInPixels(getApplicationContext());
                                                    adContainer.setLayoutParams(params);

                                                    adContainer.setBackgroundColor(getResources().getColor(ColorRes.ad_background));

                                                    adView = new AdView(CreationsDisplay.this);
                                                    adView.setAdUnitId(getString(StringRes.banner_ad_unit_id));
                                                    adView.setAdSize(NameArtApplication.getInstance().getAdsManager().getBannerAdSize());
                                                    adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                                                    adView.setAdListener(new AdListener() {

                                                        // Ignores a load that finishes after the activity
                                                        // has started finishing, changing configuration, or
                                                        // being destroyed. Otherwise it replaces any earlier
                                                        // child with the AdView and fades it in.
                                                        @Override
                                                        public void onAdLoaded() {
                                                            super.onAdLoaded();
                                                            if (isFinishing() || isChangingConfigurations() || isDestroyed()) {
                                                                return;
                                                            }
                                                            adContainer.removeAllViews();

                                                            adView.setVisibility(View.GONE);
                                                            adContainer.addView(adView);
                                                            Animation fadeInAnimation = AnimationUtils.loadAnimation(getBaseContext(), AnimRes.fade_in);
                                                            fadeInAnimation.setStartOffset(0);
                                                            adView.startAnimation(fadeInAnimation);
                                                            adView.setVisibility(View.VISIBLE);

                                                        }
                                                    });

                                                    Bundle extras = new Bundle();
                                                    // AdMob network extra that asks for a collapsible
                                                    // banner anchored at the bottom.
                                                    extras.putString("collapsible", "bottom");

                                                    AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                                                    adView.loadAd(adRequest);
                                                } else {
                                                    adContainer.setVisibility(View.GONE);
                                                }

                                            }
                                        });

                                    } else
                                        adContainer.setVisibility(View.GONE);
                                } else {
                                    adContainer.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == creationsRequestCode && resultCode == android.app.Activity.RESULT_OK) {
            try {
                if (data.getExtras() != null) {
                    // Deleted items are applied after a 250 ms delay, using the data Intent
                    // captured by the lambda.
                    new Handler().postDelayed(() -> removeDeletedMedia(data), 250);
                }

                if (this.creationsAdapter.getItemCount() == 0) {
                    this.emptyView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == this.deleteRequest && resultCode == RESULT_OK) {
            try {
                // After the user confirms, the request is made again; only a null result lets the
                // item be removed from both lists and selection mode end.
                final IntentSender intentSender = MediaStoreUtils.deleteMediaRequest(getApplicationContext(), (Media) selectedMedia.get(0));
                if (intentSender == null) {
                    try {
                        final int itemIndex = this.mediaList.indexOf(selectedMedia.get(0));

                        this.mediaList.remove(itemIndex);
                        this.itemHeights.remove(itemIndex);

                        this.creationsAdapter.notifyItemRemoved(itemIndex);
                        this.creationsAdapter.notifyItemRangeChanged(itemIndex, this.mediaList.size());

                        this.selectedMedia.clear();

                        Toast.makeText(getApplicationContext(), "Files deleted successfully", Toast.LENGTH_SHORT).show();

                        this.selectionMode = false;

                        if (this.optionsButton.getVisibility() == View.VISIBLE)
                            this.optionsButton.setVisibility(View.GONE);
                        this.optionsButton.clearAnimation();
                        this.optionsButton.setVisibility(View.GONE);
                        this.selectedCountText.setVisibility(View.GONE);
                        this.resetButton.setVisibility(View.GONE);

                        this.titleText.setVisibility(View.VISIBLE);
                        this.backButton.setVisibility(View.VISIBLE);

                        if (this.mediaList.size() == 0) {
                            this.emptyView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == this.deleteIntentRequest && resultCode == RESULT_OK) {
            try {
                // The system has already deleted every selected item, so each one is removed from
                // both lists; its index is looked up again on each pass because earlier removals
                // shift positions.
                for (int j = 0; j < this.selectedMedia.size(); j++) {
                    final int itemIndex = this.mediaList.indexOf(selectedMedia.get(j));

                    this.mediaList.remove(itemIndex);
                    this.itemHeights.remove(itemIndex);

                    this.creationsAdapter.notifyItemRemoved(itemIndex);
                    this.creationsAdapter.notifyItemRangeChanged(itemIndex, this.mediaList.size());
                }

                this.selectedMedia.clear();

                Toast.makeText(getApplicationContext(), "Files deleted successfully", Toast.LENGTH_SHORT).show();

                this.selectionMode = false;

                if (this.optionsButton.getVisibility() == View.VISIBLE)
                    this.optionsButton.setVisibility(View.GONE);
                this.optionsButton.clearAnimation();
                this.optionsButton.setVisibility(View.GONE);
                this.selectedCountText.setVisibility(View.GONE);
                this.resetButton.setVisibility(View.GONE);

                this.titleText.setVisibility(View.VISIBLE);
                this.backButton.setVisibility(View.VISIBLE);

                if (this.mediaList.size() == 0) {
                    this.emptyView.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * In selection mode, back clears the selection and restores the header instead of leaving the
     * screen; otherwise it behaves normally.
     */
    @Override
    public void onBackPressed() {
        try {
            if (this.selectionMode) {
                try {
                    for (Media i : (ArrayList<Media>) selectedMedia) {
                        // Rebinds each selected tile so its check mark is hidden once the
                        // selection below has been cleared.
                        this.creationsAdapter.notifyItemChanged(this.mediaList.indexOf(i));
                    }

                    this.selectedMedia.clear();
                    this.selectionMode = false;
                    this.optionsButton.clearAnimation();

                    this.selectedCountText.setVisibility(View.GONE);
                    this.resetButton.setVisibility(View.GONE);

                    this.titleText.setVisibility(View.VISIBLE);
                    this.backButton.setVisibility(View.VISIBLE);

                    this.optionsButton.setVisibility(View.GONE);

                    if (this.optionsButton.getVisibility() == View.VISIBLE)
                        this.optionsButton.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views before loadCreations, because its onStart uses progressBar right away and
     * its query uses thumbnailWidth. The options dialog is built after the load has been started,
     * with a transparent window background and centered gravity. All click listeners route to the
     * handlers above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_creations);

        try {
            activityRef = new WeakReference(this);
            emptyView = findViewById(ViewIds.empty_view);
            progressBar = findViewById(ViewIds.progress_bar);
            optionsButton = findViewById(ViewIds.options_button);
            resetButton = findViewById(ViewIds.reset_button);
            titleText = findViewById(ViewIds.title_text);
            titleText.setText(StringRes.creations_title);
            selectedCountText = findViewById(ViewIds.selected_count_text);
            backButton = findViewById(ViewIds.back_button);
            recyclerView = findViewById(ViewIds.recycler_view);
            // Half the screen width in pixels, matching one column of the two-column grid.
            thumbnailWidth = (getResources().getDisplayMetrics().widthPixels) / 2;
            loadCreations();

            optionsDialog = new Dialog((Context) activityRef.get());
            optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent because the dialog supplies its own window as the
            // container.
            View dialogView = inflater.inflate(LayoutIds.dialog_options, null);

            optionsDialog.setContentView(dialogView);
            optionsDialog.setCancelable(true);

            Objects.requireNonNull(optionsDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            optionsDialog.getWindow().setGravity(Gravity.CENTER);

            Button delete = dialogView.findViewById(ViewIds.delete_button);
            Button cancel = dialogView.findViewById(ViewIds.cancel_button);
            AppCompatImageView dismiss = dialogView.findViewById(ViewIds.dismiss_button);

            dismiss.setOnClickListener(this::onDialogDismissClicked);
            delete.setOnClickListener(this::onDeleteClicked);
            cancel.setOnClickListener(this::onDialogCancelClicked);
            backButton.setOnClickListener(this::onBackClicked);
            optionsButton.setOnClickListener(this::onOptionsClicked);
            resetButton.setOnClickListener(this::onResetClicked);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the weak activity reference, removes the banner from its container, and destroys the
     * AdView.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        try {
            if (activityRef != null) {
                activityRef.clear();
                activityRef = null;
            }

            if (adContainer != null)
                adContainer.removeAllViews();

            if (adView != null) {
                adView.destroy();
                adView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the mediaList instance with the activity, so an adapter position indexes mediaList,
     * itemHeights and items alike.
     */
    private class CreationsAdapter extends RecyclerView.Adapter {
        private final ArrayList items;

        CreationsAdapter(ArrayList itemsList) {
            this.items = itemsList;
        }

        @Override
        public CreationViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(LayoutIds.item_creation, viewGroup, false);
            return new CreationViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindImage((CreationViewHolder) holder, position);
        }

        /**
         * Reads holder.getAdapterPosition() instead of the position argument. It loads the content
         * URI with Glide over a placeholder color, sizes the card to thumbnailWidth by the stored
         * height, sets click listeners again, and shows the check mark only if the item is in
         * selectedMedia.
         */
        public void bindImage(CreationViewHolder holder, final int position) {
            try {
                ((RequestBuilder) Glide.with(getApplicationContext())
                        .load(Uri.parse(((Media) this.items.get(holder.getAdapterPosition())).getPath()))
                        .placeholder(ColorRes.thumbnail_placeholder))
                        .into(holder.thumbnailImage);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.thumbnailCard.getLayoutParams();
                params.width = thumbnailWidth;
                params.height = (Integer) itemHeights.get(holder.getAdapterPosition());
                holder.thumbnailCard.setLayoutParams(params);

                holder.thumbnailCard.setOnClickListener(e -> onItemClick(holder, e));
                holder.thumbnailCard.setOnLongClickListener(e -> onItemLongClick(holder, e));

                if (selectedMedia.contains(this.items.get(holder.getAdapterPosition()))) {
                    holder.selectedMark.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedMark.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Ignores taps whose holder position is out of range, which happens for a holder whose
         * item was just removed. Outside selection mode, a tap opens ShareActivityMain with the
         * whole list and the tapped position, for a result under creationsRequestCode. In
         * selection mode, a tap toggles the item.
         */
        private void onItemClick(final CreationViewHolder holder, View v) {
            try {
                if (holder.getAdapterPosition() > -1 && holder.getAdapterPosition() < items.size()) {
                    try {
                        if (!selectionMode) {

                            try {
                                selectedMedia.clear();

                                Intent mIntent = new Intent(getApplicationContext(), ShareActivityMain.class);
                                Bundle mBundle = new Bundle();
                                // Passes the raw list as a Parcelable list, so every element must
                                // be a Parcelable Media.
                                mBundle.putParcelableArrayList("media_object_paths", this.items);
                                mIntent.putExtra("isFrom", false);
                                mIntent.putExtra("isFromCreations", true);

                                mIntent.putExtra("position", holder.getAdapterPosition());

                                mIntent.putExtras(mBundle);
                                startActivityForResult(mIntent, creationsRequestCode);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                if (selectedMedia.contains(this.items.get(holder.getAdapterPosition()))) {
                                    selectedMedia.remove(this.items.get(holder.getAdapterPosition()));
                                } else {
                                    selectedMedia.add((Media) this.items.get(holder.getAdapterPosition()));
                                }
                                selectedCountText.setText(String.valueOf(selectedMedia.size()));
                                notifyItemChanged(holder.getAdapterPosition());

                                // Deselecting the last item leaves selection mode; the header is
                                // restored only if the options button is still showing.
                                if (selectedMedia.size() == 0) {
                                    optionsButton.clearAnimation();
                                    selectionMode = false;

                                    if (optionsButton.getVisibility() == View.VISIBLE) {
                                        optionsButton.setVisibility(View.GONE);
                                        selectedCountText.setVisibility(View.GONE);
                                        resetButton.setVisibility(View.GONE);

                                        titleText.setVisibility(View.VISIBLE);
                                        backButton.setVisibility(View.VISIBLE);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A long press turns on selection mode, toggles the pressed item, and switches the header
         * to the selection bar with the current count. It returns true so the press is consumed
         * and the click handler does not fire as well.
         */
        private boolean onItemLongClick(final CreationViewHolder holder, View v) {
            try {
                if (holder.getAdapterPosition() > -1 && holder.getAdapterPosition() < items.size()) {
                    try {
                        selectionMode = true;
                        if (!selectedMedia.contains(this.items.get(holder.getAdapterPosition()))) {
                            selectedMedia.add((Media) this.items.get(holder.getAdapterPosition()));
                        } else {
                            selectedMedia.remove(this.items.get(holder.getAdapterPosition()));
                        }

                        if (optionsButton.getVisibility() != View.VISIBLE) {
                            optionsButton.setVisibility(View.VISIBLE);
                        }

                        selectedCountText.setVisibility(View.VISIBLE);

                        resetButton.setVisibility(View.VISIBLE);

                        titleText.setVisibility(View.GONE);
                        backButton.setVisibility(View.GONE);
                        selectedCountText.setText(String.valueOf(selectedMedia.size()));
                        notifyItemChanged(holder.getAdapterPosition());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Caches the thumbnail image, the check-mark overlay, and the card whose size bindImage
         * sets.
         */
        class CreationViewHolder extends RecyclerView.ViewHolder {
            private ImageView thumbnailImage;
            private ImageView selectedMark;
            private CardView thumbnailCard;

            CreationViewHolder(View v) {
                super(v);
                try {
                    this.thumbnailImage = v.findViewById(ViewIds.thumbnail_image);
                    this.selectedMark = v.findViewById(ViewIds.selected_mark);
                    this.thumbnailCard = v.findViewById(ViewIds.thumbnail_card);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

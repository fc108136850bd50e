/*
 * Loads the device's image albums from MediaStore and shows them in two RecyclerViews: a vertical
 * album list and a two-column photo grid for the selected album. Construction starts the album
 * query on an io thread. When the query completes, the main thread reveals the lists, stops the
 * shimmer, loads the photos of the album at albumPosition and binds the album adapter. Tapping an
 * album changes albumPosition and reloads the grid; tapping a photo routes it by the mode flags to
 * the crop screen, an activity result or one of the two listeners set by the activity. The
 * activity saves and restores scroll state and albumPosition through the getters and constructor
 * arguments.
 */
package com.velradex.name.art.photo.editor.custom_gallery;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.velradex.name.art.photo.editor.activity.FancyActivity;
import com.velradex.name.art.photo.editor.crop.CropImage;
import com.velradex.name.art.photo.editor.layoutManager.GridLayoutManagerWrapper;
import com.velradex.name.art.photo.editor.layoutManager.LinearLayoutManagerWrapper;
import com.velradex.name.art.photo.editor.media.Media;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GalleryController {
    /**
     * Request code used by startCrop; GalleryActivity matches it in onActivityResult to return the
     * saved path.
     */
    public static int cropRequestCode = 1991;
    private final ConstraintLayout rootLayout;
    private final RecyclerView albumsRecyclerView;
    private final RecyclerView photosRecyclerView;
    private final ShimmerFrameLayout shimmerLayout;
    private final TextView emptyView;
    /**
     * Holds the album-loading subscription created in loadAlbumsAsync.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final GalleryActivity activity;
    private final boolean fancyMode;
    private final boolean fromProfileMode;
    private final boolean namePhotoMode;
    private final boolean namePhotoEditMode;
    private final boolean visitingMode;
    /**
     * Start as the states passed in by the activity; each call to the matching getter overwrites
     * them with the current layout-manager state.
     */
    private Parcelable gridState;
    private Parcelable folderState;
    /**
     * Index into albums of the selected album; it decides which photos the grid shows and which
     * album row is highlighted.
     */
    private int albumPosition;
    /**
     * Copy of the query result, written in onNext on the main thread; null until the query
     * delivers.
     */
    private ArrayList albums;
    /**
     * Row selected before the last album tap, kept so that row can be redrawn without its
     * highlight.
     */
    private int previousAlbumPosition;
    private ArrayList photos;
    /**
     * Set by queryAlbums before it queries; album taps reload the grid only while it is true.
     */
    private boolean isLoading;
    private ResultListener resultListener;
    private CropListener cropListener;

    public GalleryController(
            ConstraintLayout rootLayout,
            Parcelable gridState,
            Parcelable folderState,
            int albumPosition,
            GalleryActivity activity,
            boolean fancyMode,
            boolean fromProfileMode,
            boolean visitingMode,
            boolean namePhotoMode,
            boolean namePhotoEditMode,
            ShimmerFrameLayout shimmerLayout) {
        previousAlbumPosition = -1;
        this.rootLayout = rootLayout;
        albumsRecyclerView = rootLayout.findViewById(ViewIds.albumsRecyclerView);
        emptyView = rootLayout.findViewById(ViewIds.emptyText);
        photosRecyclerView = rootLayout.findViewById(ViewIds.photosRecyclerView);
        this.shimmerLayout = shimmerLayout;
        this.gridState = gridState;
        this.folderState = folderState;
        this.albumPosition = albumPosition;
        this.activity = activity;
        this.fancyMode = fancyMode;
        this.fromProfileMode = fromProfileMode;
        this.namePhotoMode = namePhotoMode;
        this.namePhotoEditMode = namePhotoEditMode;
        this.visitingMode = visitingMode;

        // Loading starts here, so the views looked up above must already exist in rootLayout.
        loadAlbumsAsync();
    }


    /** Returns one entry per bucket id, using the newest image of each bucket as its cover. */
    private ArrayList queryAlbums() {
        final ArrayList folders = new ArrayList();
        final String DESC = " DESC ";
        final String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID
        };
        try {
            isLoading = true;
            Context context = rootLayout.getContext();
            // Queries the id, bucket name and bucket id of every image, ordered newest first by
            // DATE_TAKEN, so the first row of each bucket is its newest image.
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_TAKEN + DESC);

            Set albumNames = new HashSet<>();

            // Example: rows (id 9, bucket A), (id 7, bucket B) and (id 5, bucket A) give two
            // albums, A with image 9 as its cover and B with image 7.
            if (cursor != null) {
                for (var position = 0; position < cursor.getCount(); position++) {
                    final var album = new AlbumItem();
                    cursor.moveToPosition(position);
                    final int folderIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                    final int folderId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                    String name = cursor.getString(folderIndex);
                    album.setBucketName(name);

                    int imageId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));

                    // The cover is a content URI built from the image id, not a file path.
                    final Uri coverUri =
                            ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
                    album.setCoverUri(coverUri);
                    album.bucketId = cursor.getString(folderId);

                    // Rows come newest first, so the first row seen for each bucket id sets that
                    // album's cover; later rows with the same id are dropped. Buckets that share
                    // a display name stay separate entries.
                    if (albumNames.add(album.bucketId)) {
                        folders.add(album);
                    }
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed query leaves the list empty or partly filled; the exception is only printed.
        return folders;
    }

    /**
     * Runs on the caller's thread, which is the main thread both from onComplete and from album
     * taps. A null folderId skips the query and yields an empty list, which brings up the empty
     * view.
     */
    private void loadPhotos(String folderId) {
        try {
            final var projection = new String[]{MediaStore.Images.ImageColumns._ID};
            Cursor photosCursor = null;
            if (folderId != null) {
                // Filters by the album's bucket id and orders newest first, the same order used to
                // pick album covers.
                photosCursor = rootLayout.getContext()
                        .getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                                "bucket_id=?", new String[]{folderId},
                                MediaStore.Images.Media.DATE_TAKEN + " DESC");
            }
            photos = new ArrayList();
            if (photosCursor != null) {
                for (int i = 0; i < photosCursor.getCount(); i++) {
                    photosCursor.moveToPosition(i);
                    long addedDate = photosCursor.getLong(photosCursor.getColumnIndex("_id"));
                    Uri path = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, addedDate);
                    final var currentMedia = new Media();
                    currentMedia.setPath(path.toString());
                    currentMedia.setDateAdded(addedDate);
                    final int mediaId = photosCursor.getInt(photosCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    final Uri photoUri =
                            ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaId);
                    // Only the content URI built from each id is kept, and the grid adapter loads
                    // these with Glide.
                    photos.add(photoUri);
                }
                photosCursor.close();
            }
            emptyView.setVisibility(View.GONE);
            photosRecyclerView.setVisibility(View.VISIBLE);
            // A new two-column grid manager is made on every load. A saved gridState is given to
            // it before the adapter is set, so the layout manager applies that position on its
            // next layout.
            final GridLayoutManagerWrapper gridLayoutManager =
                    new GridLayoutManagerWrapper(activity, 2);
            photosRecyclerView.setLayoutManager(gridLayoutManager);

            if (gridState != null) {
                Objects.requireNonNull(photosRecyclerView.getLayoutManager()).onRestoreInstanceState(gridState);
            }

            final PhotoGridAdapter photoAdapter = new PhotoGridAdapter(rootLayout.getContext(), photos);
            photosRecyclerView.setAdapter(photoAdapter);

            // Turning off change animations stops rebound items from cross-fading.
            if (photosRecyclerView.getItemAnimator() != null) {
                ((SimpleItemAnimator) photosRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }

            // With no photos, the empty text replaces the grid; INVISIBLE keeps the grid's space
            // in the layout.
            if (photos == null || photos.size() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
                photosRecyclerView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Delegates to queryAlbums and prints any exception.
     */
    private ArrayList fetchAlbums(String queryStr) {
        ArrayList result = null;
        try {
            result = new ArrayList();
            result = queryAlbums();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * Emits a single empty string, so the mapped album query runs once per subscription.
     */
    private static Observable createAlbumSource() {
        return Observable.just("");
    }

    /** Queries the albums off the main thread, then shows them and the photos of the selected album. */
    private void loadAlbumsAsync() {
        // subscribeOn makes the map step, and so the MediaStore query, run on an io thread.
        // observeOn delivers onNext and onComplete on the main thread, where they can touch the
        // views.
        try {
            disposables.add(
                    (Disposable) createAlbumSource()
                            .map(source -> fetchAlbums((String) source))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DisposableObserver() {
                                // Errors are ignored, so the shimmer keeps running and both lists
                                // stay hidden.
                                @Override
                                public void onError(Throwable throwable) {
                                }

                                @Override
                                public void onNext(Object result) {
                                    onResult((ArrayList) result);
                                }

                                // Copies the delivered list into a new albums list.
                                public void onResult(ArrayList result) {
                                    albums = new ArrayList();
                                    albums.addAll(result);
                                }

                                @Override
                                public void onComplete() {
                                    // Order matters: selectedAlbum reads albums and albumPosition,
                                    // so onNext must already have run, and the album layout
                                    // manager receives folderState before the adapter is attached.
                                    try {
                                        albumsRecyclerView.setVisibility(View.VISIBLE);
                                        photosRecyclerView.setVisibility(View.VISIBLE);
                                        shimmerLayout.stopShimmer();
                                        shimmerLayout.setVisibility(View.GONE);
                                        selectedAlbum();
                                        var adapter = new AlbumAdapter(rootLayout.getContext(), albums);

                                        final LinearLayoutManagerWrapper layoutManager =
                                                new LinearLayoutManagerWrapper(rootLayout.getContext(), LinearLayoutManager.VERTICAL, false);
                                        albumsRecyclerView.setLayoutManager(layoutManager);
                                        if (folderState != null) {
                                            Objects.requireNonNull(albumsRecyclerView.getLayoutManager()).onRestoreInstanceState(folderState);
                                        }
                                        albumsRecyclerView.setAdapter(adapter);

                                        if (albumsRecyclerView.getItemAnimator() != null) {
                                            ((SimpleItemAnimator) albumsRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                protected void onStart() {
                                    super.onStart();
                                }
                            }));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Opens the crop screen with the image path, scaling on and a 1:1 aspect. Its result reaches
     * GalleryActivity under cropRequestCode.
     */
    private void startCrop(String imagePath) {
        Intent cropIntent = new Intent(activity, CropImage.class);
        cropIntent.putExtra("image-path", imagePath);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        activity.startActivityForResult(cropIntent, cropRequestCode);
    }

    /**
     * Loads the grid for the album at albumPosition, which is 0 on a fresh start or the restored
     * index after re-creation.
     */
    private void selectedAlbum() {
        if (albumsRecyclerView != null) {
            AlbumItem album = ((AlbumItem) albums.get(albumPosition));
            loadPhotos(album.bucketId);
        }
    }

    public void release() {
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setCropListener(CropListener cropListener) {
        this.cropListener = cropListener;
    }

    public int getAlbumPosition() {
        return albumPosition;
    }

    /**
     * Reads the album list's current scroll state and caches it in folderState before returning
     * it; requireNonNull throws if no layout manager has been set yet.
     */
    public Parcelable getFolderState() {
        RecyclerView.LayoutManager layoutManager = albumsRecyclerView.getLayoutManager();
        Parcelable folderState = Objects.requireNonNull(layoutManager).onSaveInstanceState();
        this.folderState = folderState;
        return folderState;
    }

    /**
     * Same as getFolderState, for the photo grid and gridState.
     */
    public Parcelable getGridState() {
        RecyclerView.LayoutManager layoutManager =
                photosRecyclerView.getLayoutManager();
        Parcelable gridState = Objects.requireNonNull(layoutManager).onSaveInstanceState();
        this.gridState = gridState;
        return gridState;
    }

    /**
     * Implemented by GalleryActivity and called only in visiting mode, with the picked image's
     * content URI as a string.
     */
    public interface ResultListener {
        void onImageSelected(String imageUri);
    }

    /**
     * Both methods receive the picked image's content URI; onPhotoCropRequested serves name-photo
     * mode and onPhotoCropAndReturn serves name-photo-edit mode.
     */
    public interface CropListener {
        void onPhotoCropRequested(Uri imageUri);

        void onPhotoCropAndReturn(Uri imageUri);
    }

    /**
     * One album row: the bucket's display name, the URI of its newest image, and the bucket id
     * that loadPhotos uses as its query filter.
     */
    private static class AlbumItem {
        private String bucketName;
        private Uri coverUri;

        private String bucketId;

        public void setBucketName(String name) {
            this.bucketName = name;
        }

        public void setCoverUri(Uri coverUri) {
            this.coverUri = coverUri;
        }
    }

    /**
     * Binds the photo URIs into fixed-size cards, and each tap goes through onPhotoClicked.
     */
    private class PhotoGridAdapter extends RecyclerView.Adapter {
        private final Context context;
        private final int itemWidth;
        private final int itemHeight;
        private ArrayList photoUris;

        public PhotoGridAdapter(Context context, ArrayList imageUris) {
            this.context = context;
            final var files = new ArrayList();
            photoUris = imageUris;

            final DisplayMetrics displayMetrics =
                    context.getResources().getDisplayMetrics();
            final int screenWidth = displayMetrics.widthPixels;
            final int screenHeight = displayMetrics.heightPixels;

            // Example on a 1080 x 2340 screen: the width is 1080 / 2.8 = 385 px after truncation,
            // and the height is 2340 / 5 = 468 px.
            final double widthDivisor = 2.8;
            final int five = 5;
            itemWidth = (int) (screenWidth / widthDivisor);
            itemHeight = (screenHeight / five);
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View photoView = LayoutInflater.from(context)
                    .inflate(LayoutIds.itemGalleryPhoto, parent, false);
            return new PhotoViewHolder(photoView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder cardHolder = (PhotoViewHolder) holder;
            bindPhoto(cardHolder, position);
        }

        @Override
        public int getItemCount() {
            return photoUris.size();
        }

        /**
         * Glide loads each thumbnail over a colour placeholder and skips its memory cache, so each
         * bind fetches from Glide's disk cache or the source again. The click listener is set
         * again on every bind for this holder.
         */
        public void bindPhoto(PhotoViewHolder holder, int position) {
            try {
                Glide.with(context)
                        .load((Uri) photoUris.get(holder.getAdapterPosition()))
                        .apply(RequestOptions.skipMemoryCacheOf(true)
                                .placeholder(ColorRes.photoPlaceholder))
                        .into(holder.thumbnail);
                holder.card.setOnClickListener(
                        v -> onPhotoClicked(holder, v));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        /** Routes the picked photo according to the mode the gallery was opened in. */
        private void onPhotoClicked(PhotoViewHolder holder, View v) {
            // The position is read at tap time, so it matches the item this holder shows now.
            final Uri imageUri = (Uri) photos.get(holder.getAdapterPosition());
            // The checks run in this order and the first true flag wins; with no flag set, the
            // image goes to the crop screen just as in profile mode.
            if (fromProfileMode) {
                startCrop(imageUri.toString());
            } else if (fancyMode) {
                // The URI goes back as img_uri inside this intent as the activity's result, and
                // the gallery closes.
                Intent intent = new Intent(context.getApplicationContext(), FancyActivity.class);
                intent.putExtra("img_uri", imageUri.toString());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else if (visitingMode) {
                // A listener call is skipped when the activity has not set the matching listener.
                if (resultListener != null) {
                    resultListener.onImageSelected(imageUri.toString());
                }
            } else if (namePhotoMode) {
                if (cropListener != null) {
                    cropListener.onPhotoCropRequested(imageUri);
                }
            } else if (namePhotoEditMode) {
                if (cropListener != null) {
                    cropListener.onPhotoCropAndReturn(imageUri);
                }
            } else {
                startCrop(imageUri.toString());
            }
        }

        private class PhotoViewHolder extends RecyclerView.ViewHolder {
            private final ImageView thumbnail;
            private final CardView card;

            public PhotoViewHolder(View photoView) {
                super(photoView);
                thumbnail = photoView.findViewById(ViewIds.thumbnail);
                card = (CardView) photoView.findViewById(ViewIds.photoCard);
                // Every card is sized to the adapter's itemWidth by itemHeight.
                ViewGroup.MarginLayoutParams mParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                photoView.setLayoutParams(mParams);
            }
        }
    }

    /**
     * Lists the albums and highlights the row at albumPosition; a tap moves the highlight and
     * reloads the photo grid.
     */
    private class AlbumAdapter extends RecyclerView.Adapter {
        LayoutInflater inflater;
        Context context;
        ArrayList folders;

        public AlbumAdapter(Context context, ArrayList folders) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            final var orderedFolders = new ArrayList();
            this.folders = folders;
        }

        @Override
        public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(context)
                    .inflate(LayoutIds.itemGalleryAlbum, parent, false);
            AlbumViewHolder folderViewHolder = new AlbumViewHolder(view);
            return folderViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AlbumViewHolder cardHolder = (AlbumViewHolder) holder;
            bindFolder(cardHolder, position);
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        public void bindFolder(AlbumViewHolder holder, int position) {
            try {
                Glide.with(context)
                        .load(((AlbumItem) folders.get(holder.getAdapterPosition()))
                                .coverUri)
                        .into(holder.thumbnail);
                holder.titleView.setText(((AlbumItem) folders.get(holder.getAdapterPosition()))
                        .bucketName);
                holder.selectedLayout.setOnClickListener(
                        v -> onFolderClicked(holder, v));
                // Only the outer layout's background differs between the selected row and the
                // others; the title colour and thumbnail background are the same in both cases.
                if (albumPosition == position) {
                    holder.selectedLayout.setBackgroundResource(ResourceIds.albumSelectedBackground);
                    holder.backgroundLayout.setBackgroundResource(ResourceIds.albumThumbnailBackground);
                    holder.titleView.setTextColor(0xFF000000);
                } else {
                    holder.selectedLayout.setBackgroundResource(ResourceIds.albumDefaultBackground);
                    holder.titleView.setTextColor(0xFF000000);
                    holder.backgroundLayout.setBackgroundResource(ResourceIds.albumThumbnailBackground);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        /**
         * isLoading is set by queryAlbums before any album can be listed, so once a row can be
         * tapped the grid is reloaded for that row's bucket.
         */
        private void onFolderClicked(AlbumViewHolder holder, View v) {
            try {
                if (isLoading){
                    loadPhotos(((AlbumItem) albums.get(holder.getAdapterPosition()))
                            .bucketId);
                }
                // Example: with row 0 selected, tapping row 3 stores 0 as previous and 3 as
                // current, and both rows are rebound, so row 3 gains the highlight and row 0 loses
                // it.
                previousAlbumPosition = albumPosition;
                albumPosition = holder.getAdapterPosition();
                // Redraw the newly selected and the previously selected rows
                notifyItemChanged(albumPosition);
                notifyItemChanged(previousAlbumPosition);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        private class AlbumViewHolder extends RecyclerView.ViewHolder {
            private final ImageView thumbnail;
            private final TextView titleView;
            private final LinearLayout selectedLayout;
            private final LinearLayout backgroundLayout;

            public AlbumViewHolder(View folderView) {
                super(folderView);
                thumbnail = (ImageView) folderView
                        .findViewById(ViewIds.thumbnail);
                titleView = (TextView) folderView
                        .findViewById(ViewIds.albumName);
                selectedLayout = (LinearLayout) folderView
                        .findViewById(ViewIds.albumItemLayout);
                backgroundLayout = (LinearLayout) folderView
                        .findViewById(ViewIds.albumBackgroundLayout);
            }
        }
    }
}

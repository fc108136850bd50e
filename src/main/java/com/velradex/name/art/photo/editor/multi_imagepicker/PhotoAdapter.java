/*
 * Shows the photos of one folder, chosen by currentFolderIndex, as square tiles half the screen
 * wide, so two fit across a full-width grid. Each tile loads through Glide and reports taps to the
 * click listener. The selection list is filled and cleared only by callers, never by taps. Nothing
 * here calls notifyDataSetChanged, so callers must do so after changing the folder index or the
 * selection.
 */
package com.velradex.name.art.photo.editor.multi_imagepicker;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import picker.OnPhotoClickListener;

/**
 * The picker's photo grid: the photos of the current folder, square, and the photos selected so
 * far.
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<Folder> folders;
    private final List<Photo> selectedPhotos = new ArrayList<>();
    /**
     * Index into folders; 0 until set, and it must stay below folders.size() or currentPhotos
     * throws.
     */
    private int currentFolderIndex;
    private OnPhotoClickListener onPhotoClickListener;
    private OnPhotoPickListener onPhotoPickListener;

    public PhotoAdapter(Context context, List<Folder> folders) {
        this.context = context;
        this.folders = folders;
    }

    private List<Photo> currentPhotos() {
        // An empty folder list yields a fresh empty list, so the count is 0 instead of get(0)
        // throwing.
        return folders.isEmpty() ? new ArrayList<>() : folders.get(currentFolderIndex).getPhotos();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // Half the screen width in pixels: on a 1080-pixel-wide screen each tile is 540x540.
        int size = parent.getResources().getDisplayMetrics().widthPixels / 2;
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Photo photo = currentPhotos().get(position);
        // Glide loads the path into the recycled ImageView, replacing what it showed for an
        // earlier position.
        Glide.with(context).load(photo.getPath()).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(v -> {
            if (onPhotoClickListener != null) {
                // Read at tap time rather than captured at binding, since items may have moved
                // since the view was bound.
                int adapterPosition = holder.getAdapterPosition();
                onPhotoClickListener.onPhotoClick(adapterPosition, currentPhotos().get(adapterPosition), adapterPosition, adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts only the current folder, so changing the folder index changes this count.
        return currentPhotos().size();
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    public void setOnPhotoPickListener(OnPhotoPickListener onPhotoPickListener) {
        this.onPhotoPickListener = onPhotoPickListener;
    }

    public void setCurrentFolderIndex(int currentFolderIndex) {
        this.currentFolderIndex = currentFolderIndex;
    }

    public List<Folder> getFolders() {
        return folders;
    }

    public List<Photo> getSelectedPhotos() {
        // Returns the list itself, so a holder sees later addSelected and clearSelected changes;
        // addSelected does not check for duplicates, so a photo added twice counts twice.
        return selectedPhotos;
    }

    public int getSelectedCount() {
        return selectedPhotos.size();
    }

    public void addSelected(Photo photo) {
        selectedPhotos.add(photo);
    }

    public void clearSelected() {
        selectedPhotos.clear();
    }
}

/*
 * Shows a given list of photos as square tiles a fifth of the screen wide, loading each through
 * Glide. It keeps the list it was given rather than a copy, so the owner must notify this adapter
 * whenever that list changes.
 */
package com.velradex.name.art.photo.editor.multi_imagepicker;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The strip of the photos selected in the picker.
 */
public class SelectedPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<Photo> photos;

    public SelectedPhotoAdapter(Context context, List<Photo> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // A fifth of the screen width: on a 1080-pixel-wide screen each tile is 216x216.
        int size = parent.getResources().getDisplayMetrics().widthPixels / 5;
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Glide loads into the recycled ImageView, replacing what it showed for an earlier
        // position.
        Glide.with(context).load(photos.get(position).getPath()).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }
}

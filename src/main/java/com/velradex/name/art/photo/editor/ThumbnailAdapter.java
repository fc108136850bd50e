/*
 * Shows a list of drawable resource ids as thumbnails in a RecyclerView. Each bound image forwards
 * clicks to the hosting Context, which must implement OnItemClickListener. The constructor sets
 * isFiltered to false, so the count comes from items.
 */
package com.velradex.name.art.photo.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.resources.LayoutIds;
import app.resources.ViewIds;

class ThumbnailAdapter extends RecyclerView.Adapter {
    private int layoutId;
    private Context context;
    private LayoutInflater inflater;
    private List items = Collections.emptyList();
    private Boolean isFiltered = false;
    private ArrayList filteredItems = new ArrayList();

    private ImageView lastImageView = null;

    /**
     * Implemented by the Context passed to the constructor; bindItem casts it on every click.
     */
    interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Keeps the given list itself rather than a copy.
     */
    ThumbnailAdapter(Context context, ArrayList data) {
        this.items = data;
        this.isFiltered = false;
        initialize(context);
    }

    private void initialize(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.layoutId = LayoutIds.thumbnailItem;
    }

    /**
     * Each item must be an Integer resource id, or the cast fails. The listener reports the
     * position captured at bind time. If the Context does not implement OnItemClickListener, the
     * click throws ClassCastException.
     */
    public void bindItem(final ImageHolder holder, final int position) {
        int id = (int) items.get(position);
        holder.imageView.setImageResource(id);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnItemClickListener) context).onItemClick(position);
            }
        });
    }

    @Override
    public ThumbnailAdapter.ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View view = inflater.inflate(layoutId, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public int getItemCount() {
        // Reports filteredItems' size while isFiltered is true, otherwise items' size.
        return isFiltered ? filteredItems.size() : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ImageHolder) holder, position);
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageHolder(View itemView) {
            super(itemView);
            // Looked up once per holder and reused each time the holder is rebound.
            imageView = itemView.findViewById(ViewIds.thumbnailImage);
        }
    }

}

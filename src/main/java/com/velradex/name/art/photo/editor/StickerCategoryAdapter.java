/*
 * Binds a list of category names to plain padded TextViews built in code, and on a tap passes the
 * row's position plus one to onCategorySelected.
 */
package com.velradex.name.art.photo.editor;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Own type (the first commit names it only): StickersCompleteActivity's category list, one name a
 * row; a tap reports the 1-based category position.
 */
public class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.Holder> {

    private final Context context;
    private final ArrayList<String> categories;
    private final StickerSelectionListener listener;

    public StickerCategoryAdapter(Context context, ArrayList<String> categories, StickerSelectionListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(TextView title) {
            super(title);
            this.title = title;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView title = new TextView(context);
        // 12 dp of padding on every side, converted to pixels with the display density; at density
        // 3.0 that is 36 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        return new Holder(title);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.title.setText(categories.get(position));
        // The position is read when the tap happens, not at bind time, so a row that moved reports
        // its current place; +1 makes it 1-based, so row 0 gives 1 and a row with no position (-1)
        // gives 0.
        holder.title.setOnClickListener(v -> listener.onCategorySelected(holder.getAdapterPosition() + 1));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}

/*
 * Displays a grid of stickers from one named category. Each cell is a square a quarter of the
 * screen wide, showing an image whose name in items is turned into a URL by ContentServer.url.
 * Tapping a cell schedules work for 300 ms later on the main thread. That work sets an
 * accessibility description chosen by the category string, then calls the ActivityCallback with
 * the category, the position and the sticker's name. Errors in binding, sizing and reporting are
 * caught and only printed.
 */
package adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.network.ContentServer;
import app.resources.ActivityCallback;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;
import com.bumptech.glide.request.RequestOptions;

public class StickerGridAdapter extends RecyclerView.Adapter<StickerGridAdapter.StickerViewHolder> {

    private final ActivityCallback listener;
    private final Context context;
    private final RequestOptions loader;
    /**
     * Sticker names as Strings. Their order fixes each cell's position and the one-based number in
     * its description.
     */
    private final ArrayList items;
    /**
     * Must equal one of the case labels in applyDescription for a cell to get a description.
     */
    private final String category;

    public StickerGridAdapter(Context context, ArrayList items, String category, ActivityCallback listener) {
        this.items = items;
        this.context = context;
        this.category = category;
        this.listener = listener;
        loader = new RequestOptions();
        loader.centerCrop();
    }

    class StickerViewHolder extends RecyclerView.ViewHolder {

        ImageView thumb;
        FrameLayout container;
        int size;

        StickerViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(ViewIds.K5);
            container = itemView.findViewById(ViewIds.F3);

            // Integer division: a 1080-pixel-wide screen gives 270-pixel square cells, so four fit
            // across one row.
            size = context.getResources().getDisplayMetrics().widthPixels / 4;
            try {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                container.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs after the tap delay. An unrecognised category skips the description but still reports,
     * while a null category makes the string switch throw, which is caught before the listener
     * runs.
     */
    private void applyDescription(StickerViewHolder holder, int position) {
        try {
            switch (category) {
                case "AnimalStickers":
                    holder.container.setContentDescription(context.getResources().getString(StringRes.s) + (position + 1));
                    break;
                case "LoveStickers":
                    holder.container.setContentDescription(context.getResources().getString(StringRes.y1) + (position + 1));
                    break;
                case "ExpressionStickers":
                    holder.container.setContentDescription(context.getResources().getString(StringRes.u0) + (position + 1));
                    break;
                case "FoodStickers":
                    holder.container.setContentDescription(context.getResources().getString(StringRes.K0) + (position + 1));
                    break;
                case "CarStickers":
                    holder.container.setContentDescription(context.getResources().getString(StringRes.N) + (position + 1));
                    break;
                case "FlowerStickers":
                    holder.container.setContentDescription(context.getResources().getString(StringRes.G0) + (position + 1));
                    break;
                case "BirthdayStickers":
                    holder.container.setContentDescription(context.getResources().getString(StringRes.E) + (position + 1));
                    break;
                case "BirdStickers":
                    holder.container.setContentDescription(context.getResources().getString(StringRes.D) + (position + 1));
                    break;
                case "FunnyStickers":
                    holder.container.setContentDescription(context.getResources().getString(StringRes.O0) + (position + 1));
                    break;
                case "FeatherStickers":
                    holder.container.setContentDescription(context.getResources().getString(StringRes.A0) + (position + 1));
                    break;
                case "CharacterStickers":
                    holder.container.setContentDescription(context.getResources().getString(StringRes.O) + (position + 1));
                    break;
                case "SmileyStickers":
                    holder.container.setContentDescription(context.getResources().getString(StringRes.Q2) + (position + 1));
                    break;
            }

            if (listener != null) {
                // Reports the full entry from items, not the shortened name that bindItem
                // computes.
                listener.onStickerSelected(category, position, (String) items.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindItem(final StickerViewHolder viewHolder, final int i) {

        try {
            String stickerName = (String) items.get(i);
            // Drops the last four characters, so "cat.png" becomes "cat". An entry shorter than
            // four characters throws here, and the catch then skips both the image load and the
            // click listener for that cell.
            stickerName = stickerName.substring(0, stickerName.length() - 4);

            Glide.with(context).load(ContentServer.url((String) items.get(i))).into(viewHolder.thumb);

            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(viewHolder, i, view);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onItemClick(final StickerViewHolder viewHolder, final int pos_selected, View view) {
        // A Handler on the main looper delays the work by 300 ms. The position used is the one
        // captured when the cell was bound.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                applyDescription(viewHolder, pos_selected);
            }
        }, 300L);
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell uses the same l0 layout; viewType plays no part.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.l0, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StickerViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        // Counts come straight from items, so the list must not be null.
        return items.size();
    }
}

/*
 * Shows a grid of drawable resource ids, loaded with Glide, for one EditorConfig.MenuTab category.
 * The category decides the row layout and who is told of a tap. A tap on a thumbnail casts the
 * Context to that category's listener interface and passes the bound position; TEXT_LOGOS also
 * passes the extra value given to the second constructor. Nearly every step catches Exception and
 * only prints the stack trace. So a failure such as a Context lacking the listener interface
 * leaves the grid showing but makes the tap do nothing.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.velradex.name.art.photo.editor.EditorConfig;

import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;

public class ResourceGridAdapter extends RecyclerView.Adapter<ResourceGridAdapter.ResourceViewHolder> {

    /**
     * Holds one resource id per cell, handed to Glide. getItemCount returns the array's length for
     * the supported categories.
     */
    private Integer[] items;
    private EditorConfig.MenuTab category;
    private Context context;
    private LayoutInflater inflater;
    /**
     * extra stays 0 unless the four-argument constructor sets it, and it is only forwarded to
     * TextLogoListener.
     */
    private int itemLayout, extra;

    public interface StickerListener {
        void onStickerSelected(int itemIndex);
    }

    public interface LineListener {
        void onLineSelected(int itemIndex);
    }

    public interface LogoListener {
        void onLogoSelected(int itemIndex);
    }

    public interface TextLogoListener {
        void onTextLogoSelected(int itemIndex, int selectedTour);
    }

    public ResourceGridAdapter(Context context, EditorConfig.MenuTab category, Integer[] items) {
        try {
            this.items = items;
            this.category = category;
            init(context, category);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from both constructors to keep the inflater and Context and to pick the row layout
     * for the category.
     */
    private void init(Context context, EditorConfig.MenuTab category) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.category = category;

        try {
            switch (category) {
                case STICKERS:
                    itemLayout = LayoutIds.o0;
                    break;
                case LINES:
                    itemLayout = LayoutIds.T;
                    break;
                case LOGOS:
                    itemLayout = LayoutIds.U;
                    break;
                case TEXT_LOGOS:
                    itemLayout = LayoutIds.u0;
                    break;
                case FRAMES:
                    itemLayout = LayoutIds.I;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ResourceGridAdapter.ResourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(itemLayout, parent, false);
        return new ResourceGridAdapter.ResourceViewHolder(view);
    }

    private void onItemClick(final int pos_selected, final ResourceViewHolder holder, View view) {
        try {
            final int pos = pos_selected;

            if (category == EditorConfig.MenuTab.STICKERS) {
                ((StickerListener) context).onStickerSelected(pos);
                // The description is the category's string followed by the one-based position, so
                // adapter position 0 reads as the string plus "1".
                holder.thumb.setContentDescription(context.getResources().getString(StringRes.z3) + (holder.getAdapterPosition() + 1));

            } else if (category == EditorConfig.MenuTab.LINES) {
                ((LineListener) context).onLineSelected(pos);
                holder.thumb.setContentDescription(context.getResources().getString(StringRes.t1) + (holder.getAdapterPosition() + 1));

            } else if (category == EditorConfig.MenuTab.LOGOS) {

                ((LogoListener) context).onLogoSelected(pos);
                holder.thumb.setContentDescription(context.getResources().getString(StringRes.w1) + (holder.getAdapterPosition() + 1));

            } else if (category == EditorConfig.MenuTab.TEXT_LOGOS) {

                ((TextLogoListener) context).onTextLogoSelected(pos, extra);
                holder.thumb.setContentDescription(context.getResources().getString(StringRes.E3) + (holder.getAdapterPosition() + 1));

            } else if (category == EditorConfig.MenuTab.FRAMES) {
                ((StickerListener) context).onStickerSelected(pos);
                holder.thumb.setContentDescription(context.getResources().getString(StringRes.z3) + (holder.getAdapterPosition() + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(ResourceGridAdapter.ResourceViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        // Each listed category returns items.length, and any other category yields an empty grid.
        if (category == EditorConfig.MenuTab.BGS) {
            return items.length;
        } else if (category == EditorConfig.MenuTab.STICKERS) {
            return items.length;
        } else if (category == EditorConfig.MenuTab.LINES) {
            return items.length;
        } else if (category == EditorConfig.MenuTab.LOGOS) {
            return items.length;
        } else if (category == EditorConfig.MenuTab.TEXT_LOGOS) {
            return items.length;
        } else if (category == EditorConfig.MenuTab.FRAMES) {
            return items.length;
        }
        return 0;
    }

    class ResourceViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumb;

        ResourceViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(ViewIds.b3);
        }
    }

    /**
     * Same as the three-argument constructor, plus the value later forwarded as the second
     * argument of onTextLogoSelected.
     */
    public ResourceGridAdapter(Context context, EditorConfig.MenuTab category, Integer[] items, int extra) {
        try {
            this.items = items;
            this.category = category;
            this.extra = extra;
            init(context, category);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindItem(final ResourceGridAdapter.ResourceViewHolder holder, final int pos_selected) {
        try {

            // The u0 color resource shows as a placeholder until Glide finishes loading the
            // resource id.
            Glide.with(context).load(items[pos_selected]).placeholder(ColorRes.u0).into(holder.thumb);

            // The listener captures pos_selected at bind time, while the description in
            // onItemClick uses the adapter position read at tap time.
            holder.thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(pos_selected, holder, view);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Drives the editor's option strips, choosing a row layout and bind behaviour from an
 * EditorConfig.LayoutSection. MAINLAYOUT rows show an icon from resIds, a label, a text color
 * cycled from tintColors and a selection marker. FRAMES rows load from ArtItem paths, and the
 * other sections load resIds through Glide. A click on a row's container is forwarded to the
 * hosting Context, which is cast to the listener interface matching the section. For MAINLAYOUT
 * the click also moves the selection by refreshing the old and new rows.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.velradex.name.art.photo.editor.EditorConfig;

import java.util.ArrayList;

import app.network.ContentServer;
import app.resources.ArtItem;
import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;

public class EditorOptionAdapter extends RecyclerView.Adapter<EditorOptionAdapter.OptionViewHolder> {
    private int[] resIds;
    /**
     * Read only by the FRAMES bind path and by getItemCount when useItems is set. The first
     * constructor leaves it null.
     */
    private ArrayList items;
    private String[] labels;
    private Context context;
    private EditorConfig.LayoutSection editorType;
    private LayoutInflater inflater;
    private boolean hasSelection, useItems;
    private final boolean useBitmaps;
    private int itemLayout, screenWidth;
    /**
     * selectedPos and previousPos track the highlighted MAINLAYOUT row. previousPos is kept so the
     * old row can be rebound without its marker.
     */
    private int selectedPos = 0, extraPos = 0;
    private int[] tintColors;
    private int previousPos = 0;
    private ImageView placeholder = null;
    private ArrayList bitmaps = new ArrayList();

    public EditorOptionAdapter(Context mContext, int[] resArray, int[] colorArray, EditorConfig.LayoutSection mEditorType, String[] arrayObj, Object extraSelection, boolean useExtra, boolean hasSelectionState) {
        useBitmaps = false;
        resIds = resArray;
        hasSelection = hasSelectionState;
        labels = arrayObj;
        tintColors = colorArray;
        useItems = useExtra;
        init(mContext, mEditorType);
    }

    /**
     * Shared by both constructors. The section decides which row layout onCreateViewHolder
     * inflates, and FRAMES and DOTS share one layout.
     */
    private void init(Context mContext, EditorConfig.LayoutSection mEditorType) {

        inflater = (LayoutInflater.from(mContext));
        context = mContext;
        editorType = mEditorType;

        switch (mEditorType) {
            case MAINLAYOUT:
                itemLayout = LayoutIds.V;
                break;
            case BG:
                itemLayout = LayoutIds.k;
                break;
            case FRAMES:
                itemLayout = LayoutIds.G;
                break;
            case DOTS:
                itemLayout = LayoutIds.G;
                break;
            case EFFECTS:
                itemLayout = LayoutIds.B;
                break;

        }
    }

    @Override
    public EditorOptionAdapter.OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        View view = inflater.inflate(itemLayout, parent, false);

        return new EditorOptionAdapter.OptionViewHolder(view);
    }

    /**
     * pos is the position captured at bind time, while holder.getAdapterPosition() is read at click time; the two
     * can differ after the list changes.
     */
    private void onItemClick(final OptionViewHolder holder, final int pos_selected, View view) {

        final int pos = pos_selected;

        switch (editorType) {
            case MAINLAYOUT:
                if (!hasSelection) {
                    hasSelection = true;
                }
                // Saving the old position before overwriting it lets both rows be refreshed. For
                // example, moving from row 2 to row 5 rebinds row 2 without the marker and row 5
                // with it.
                previousPos = selectedPos;
                selectedPos = holder.getAdapterPosition();
                notifyItemChanged(previousPos);
                notifyItemChanged(holder.getAdapterPosition());

                ((OnMainItemListener) context).onItemChosen(pos);

                // The host is told of the choice first; then the label at the bound position
                // becomes the row's accessibility text.
                holder.w.setContentDescription(labels[pos]);
                break;
            case FRAMES:
                ((OnFrameListener) context).onFrameChosen(pos);
                // Position 0 gets its own description string. Any other row gets L0 followed by
                // its one-based position, so adapter position 3 ends in "4".
                if (pos == 0) {
                    holder.w.setContentDescription(context.getResources().getString(StringRes.X1));
                } else {
                    holder.w.setContentDescription(context.getResources().getString(StringRes.L0) + (holder.getAdapterPosition() + 1));
                }
                break;
            case DOTS:
                ((OnDotListener) context).onDotChosen(pos);
                // Dots always use the numbered form, so adapter position 0 reads as k0 followed by
                // "1".
                holder.w.setContentDescription(context.getResources().getString(StringRes.k0) + (holder.getAdapterPosition() + 1));
                break;
            case EFFECTS:
                // No editor builds an EFFECTS or STICKERS strip, so these clicks have nothing to
                // report.
                ImageView effectView = holder.t;
                break;
            case STICKERS:
                break;
        }
    }

    /** Marks the item at position as selected, as a click does, after its download finished. */
    public void setSelected(int position) {
        // Mirrors the MAINLAYOUT click steps without notifying the host and without setting
        // hasSelection, so rows show the highlight only once hasSelection is already true.
        previousPos = selectedPos;
        selectedPos = position;
        notifyItemChanged(previousPos);
        notifyItemChanged(position);
    }

    public interface OnFrameListener {
        void onFrameChosen(int itemIndex);
    }

    public interface OnDotListener {
        void onDotChosen(int itemIndex);
    }

    @Override
    public void onBindViewHolder(EditorOptionAdapter.OptionViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(final OptionViewHolder holder, int position) {
        // The index comes from getAdapterPosition rather than from the position argument, and the
        // click handler below reuses this value.
        final int pos = holder.getAdapterPosition();
        if (useBitmaps) {
            holder.t.setImageBitmap((Bitmap) bitmaps.get(pos));
        } else {
            EditorConfig.LayoutSection type = editorType;
            if (type == EditorConfig.LayoutSection.FRAMES) {
                // For every FRAMES position, items must hold an ArtItem.
                ArtItem item = (ArtItem) items.get(pos);
                // a path without "/" holds a drawable resource id
                if (!item.getPath().contains("/")) {
                    // parseInt throws NumberFormatException if a slash-free path is not a decimal
                    // number.
                    holder.t.setImageResource(Integer.parseInt(item.getPath()));
                } else {
                    // A path containing a slash goes through ContentServer.url and Glide. Glide
                    // shows a tenth-size thumbnail first and crops the image to fill the view.
                    Glide.with(context).load(ContentServer.url(item.getPath())).centerCrop().thumbnail(0.1F).into(holder.t);
                }
            } else if (type == EditorConfig.LayoutSection.MAINLAYOUT) {
                holder.t.setImageResource(resIds[pos]);
                // Colors repeat when there are fewer colors than rows: with 4 colors, row 6 uses
                // tintColors[2]. An empty tintColors array makes the modulo throw
                // ArithmeticException.
                int colorIndex = pos % tintColors.length;
                holder.u.setTextColor(tintColors[colorIndex]);
                holder.u.setText(labels[pos]);
            } else {
                Glide.with(context).load(resIds[pos]).centerCrop().thumbnail(0.1F).into(holder.t);
            }
        }

        holder.w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(holder, pos, view);
            }
        });

        // Until the first click sets hasSelection, every MAINLAYOUT row shows the unselected look,
        // including the one at selectedPos.
        if (editorType == EditorConfig.LayoutSection.MAINLAYOUT) {
            if (!hasSelection) {
                holder.x.setVisibility(View.INVISIBLE);
                holder.w.setBackgroundResource(ColorRes.g);
            } else if (selectedPos == holder.getAdapterPosition()) {
                holder.x.setVisibility(View.VISIBLE);
                holder.w.setBackgroundResource(ColorRes.T0);
            } else {
                holder.x.setVisibility(View.INVISIBLE);
                holder.w.setBackgroundResource(ColorRes.g);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With useItems set, the count comes from items; otherwise it comes from resIds, because
        // useBitmaps is false in both constructors.
        if (!useItems) {
            if (useBitmaps) {
                return bitmaps.size();
            } else {
                return resIds.length;
            }
        } else {
            return items.size();
        }
    }

    /**
     * Unlike the first constructor, this one supplies items, leaves tintColors null and leaves
     * hasSelection false.
     */
    public EditorOptionAdapter(Context mContext, int[] resArray, EditorConfig.LayoutSection mEditorType, String[] arrayObj, ArrayList itemList, boolean useItem) {
        useBitmaps = false;
        resIds = resArray;
        labels = arrayObj;
        items = itemList;
        useItems = useItem;
        init(mContext, mEditorType);
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {

        private final ImageView t;
        private final TextView u;
        LinearLayout w;
        CardView v;
        View x;


        /**
         * Looks up by view id the image t, the label u, the clickable row w, the card v and the
         * marker x. A layout lacking one of these ids yields null for that field.
         */
        OptionViewHolder(View itemView) {
            super(itemView);
            t = itemView.findViewById(ViewIds.n3);
            v = itemView.findViewById(ViewIds.v0);
            u = itemView.findViewById(ViewIds.a6);
            w = itemView.findViewById(ViewIds.m0);
            x = itemView.findViewById(ViewIds.Q6);

        }
    }

    public interface OnMainItemListener {
        void onItemChosen(int itemIndex);
    }

}

/*
 * Lists the crop ratio choices, building each row from three parallel arrays: an icon drawable, a
 * badge image and a text label. Binding sizes each row's container to the icon's natural pixel
 * size. It colors the selected row's icon and label with one color and every other row with
 * another, and installs a click handler. A click stores the new index in selected, reports it to
 * the optional ItemClickListener and rebinds all rows so the highlight moves.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import listener.ItemClickListener;

import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;

public class CropRatioAdapter extends RecyclerView.Adapter<CropRatioAdapter.RatioViewHolder> {
    /**
     * iconRes, tintRes and labels are read with the same index and each holds 18 entries.
     * getItemCount uses iconRes.length, so adding a ratio means extending all three arrays in the
     * same order.
     */
    private final int[] iconRes;
    private final int[] tintRes;
    Context context;
    /**
     * Index of the highlighted ratio. It starts at 0, the "Free" entry, and is public so callers
     * can read it or preset it before binding.
     */
    public int selected;
    ItemClickListener listener;
    private final String[] labels = {"Free", "1:1", "4:5", "Story", "Post", "Cover", "Post", "Cover", " Post", "Header", "5:4", "3:4", "4:3", "2:3", "3:2", "9:16", "16:9", "1:2"};

    public CropRatioAdapter(Context context) {
        this.iconRes = new int[]{ResourceIds.Ha, ResourceIds.Ha, ResourceIds.t5, ResourceIds.u5, ResourceIds.L2, ResourceIds.K2, ResourceIds.la, ResourceIds.ug, ResourceIds.Ad, ResourceIds.zd, ResourceIds.u0, ResourceIds.s0, ResourceIds.t0, ResourceIds.q0, ResourceIds.r0, ResourceIds.v0, ResourceIds.n0, ResourceIds.o0};
        this.tintRes = new int[]{ResourceIds.yd, ResourceIds.T4, ResourceIds.T4, ResourceIds.T4, ResourceIds.P4, ResourceIds.P4, ResourceIds.o5, ResourceIds.s5, ResourceIds.r5, ResourceIds.r5, ResourceIds.yd, ResourceIds.yd, ResourceIds.yd, ResourceIds.yd, ResourceIds.yd, ResourceIds.yd, ResourceIds.yd, ResourceIds.yd};
        this.listener = null;
        this.selected = 0;
        this.context = context;
    }

    /**
     * Renders the drawable at its intrinsic size into a new ARGB_8888 bitmap; bindItem uses the
     * bitmap only for its width and height. The drawable must report a positive intrinsic width
     * and height, since createBitmap rejects zero or negative dimensions.
     */
    private Bitmap drawableToBitmap(int res) {

        Drawable drawable = context.getResources().getDrawable(res);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public void setListener(ItemClickListener clickListener) {
        this.listener = clickListener;
    }

    public void bindItem(final RatioViewHolder itemViewHolder, final int i) {

        Bitmap bitmap = drawableToBitmap(iconRes[i]);
        if (bitmap != null) {

            // Rules 12 and 14 are RelativeLayout's ALIGN_PARENT_BOTTOM and CENTER_HORIZONTAL. The
            // container, sized exactly to the icon, therefore sits at the bottom centre of its
            // parent.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
            layoutParams.addRule(12);
            layoutParams.addRule(14);
            itemViewHolder.container.setLayoutParams(layoutParams);
        }

        itemViewHolder.badge.setImageResource(tintRes[i]);
        itemViewHolder.icon.setImageResource(iconRes[i]);
        itemViewHolder.label.setText(labels[i] + "");

        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The bound index i becomes the selection. notifyDataSetChanged then rebinds every
                // row, so the previously selected row also loses its highlight colors.
                int position = selected = i;

                if (listener != null) {
                    listener.onItemClick(view, position);
                }
                notifyDataSetChanged();
            }
        });

        // Only the row whose index equals selected gets the X0 color on both its icon filter and
        // its label. SRC_ATOP keeps the icon's shape and replaces its color.
        if (selected == i) {
            itemViewHolder.icon.setColorFilter(this.context.getResources().getColor(ColorRes.X0), PorterDuff.Mode.SRC_ATOP);
            itemViewHolder.label.setTextColor(context.getResources().getColor(ColorRes.X0));
        } else {
            itemViewHolder.label.setTextColor(context.getResources().getColor(ColorRes.n0));
            itemViewHolder.icon.setColorFilter(context.getResources().getColor(ColorRes.n0), PorterDuff.Mode.SRC_ATOP);
        }

        Drawable wrappedDrawable = DrawableCompat.wrap(AppCompatResources.getDrawable(context, tintRes[i]));
        DrawableCompat.setTint(wrappedDrawable, -16777216);
    }

    @Override
    public int getItemCount() {
        return iconRes.length;
    }

    @Override
    public RatioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.S, parent, false);
        return new RatioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RatioViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    static class RatioViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        RelativeLayout container;
        ImageView icon, badge;

        RatioViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(ViewIds.w6);
            icon = itemView.findViewById(ViewIds.R2);
            badge = itemView.findViewById(ViewIds.T2);
            container = itemView.findViewById(ViewIds.S4);
        }
    }

}

/*
 * Shows filter thumbnails as 64 dp squares built in code and tracks one selected row, starting at
 * row 0. A tap goes through selectIndex, which records the old row as the previous one. Both rows
 * are then rebound so that only the new one is opaque, and the listener receives the tapped
 * FilterItem.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal list of filter thumbnails; the selected one is shown opaque, the others dimmed.
 * A tap selects the row and tells the listener.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {
    public interface FilterSelectListener {
        void onItemSelected(FilterItem item);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView view) {
            super(view);
        }
    }

    private final Context context;
    private final List<FilterItem> items = new ArrayList<>();
    private FilterSelectListener listener;
    /**
     * Both start at 0, so row 0 is drawn opaque before any tap.
     */
    private int selectedIndex, previousIndex;

    public FilterAdapter(Context context) {
        this.context = context;
    }

    public void setSelectListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    public void addItem(FilterItem item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    /** Returns whether the selection changed; the old selection becomes the previous index. */
    public boolean selectIndex(int index) {
        // Tapping the row that is already selected changes nothing and returns false.
        if (index == selectedIndex) return false;
        previousIndex = selectedIndex;
        selectedIndex = index;
        return true;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getPreviousIndex() {
        return previousIndex;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 64 dp in pixels; for example 128 px at density 2.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        ImageView view = new ImageView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        view.setImageResource(items.get(position).thumbnail);
        view.setAlpha(position == selectedIndex ? 1f : 0.5f);
        view.setOnClickListener((View v) -> {
            // The position is read at tap time, because rows inserted after binding shift the
            // positions.
            int index = holder.getAdapterPosition();
            if (selectIndex(index)) {
                // Example: with row 2 selected, tapping row 5 makes previous 2 and selected 5. Row
                // 2 is redrawn dimmed and row 5 opaque, and the listener gets item 5.
                notifyItemChanged(previousIndex);
                notifyItemChanged(selectedIndex);
                if (listener != null) listener.onItemSelected(items.get(index));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

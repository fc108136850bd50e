/*
 * Shows sticker categories, passed in as a serialized list of FontItem objects, in a two-column
 * grid of square cells, each with a Glide-loaded icon and a title. When a cell is tapped and
 * NetworkUtils reports a connection, the fragment passes the item's position, the item and its
 * name to OnStickerClickListener. Without a connection it shows a network-error toast instead. The
 * layout manager's state is saved under rPosition and restored when the view is rebuilt, and
 * refreshSelection lets the host make every visible cell rebind.
 */
package app.sticker.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.name.art.photo.editor.layoutManager.GridLayoutManagerWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.resources.FontItem;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.StyleRes;
import app.resources.ViewIds;
import com.bumptech.glide.Glide;
import app.network.NetworkUtils;

public class StickerCategoryFragment extends Fragment {

    /**
     * categoryName is filled from the item's getName, not from its title.
     */
    public static interface OnStickerClickListener {
        void onStickerClick(int position, FontItem stickerItem, String categoryName);
    }

    private GridLayoutManagerWrapper layoutManager;
    private Dialog dialogOne;
    /**
     * Raw list of FontItem read from the arguments. While it is null the adapter is not attached,
     * because getItemCount would dereference it.
     */
    private ArrayList stickers;
    private WeakReference<Context> contextRef;
    /**
     * One LayoutParams object is shared by every cell, square at half the screen width: on a
     * 1080-pixel-wide screen each cell is 540 by 540.
     */
    private RelativeLayout.LayoutParams itemLayoutParams;
    private Dialog dialogTwo;
    /**
     * Kept across view rebuilds of the same instance; it is replaced only when a saved bundle
     * arrives and is applied on each onCreateView.
     */
    private Parcelable savedLayoutState;
    private RecyclerView recyclerView;
    private View rootView;
    private StickerAdapter adapter;
    private OnStickerClickListener listener;
    /**
     * Holds the adapter position at the latest tap. If the holder has no position this is
     * RecyclerView.NO_POSITION (-1), the list lookup throws, and the inner catch drops the tap.
     */
    private int selectedPosition;

    /**
     * Static factory method to create instance with sticker list.
     */
    public static StickerCategoryFragment newInstance(ArrayList stickerList) {
        StickerCategoryFragment fragment = new StickerCategoryFragment();
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("sticker_category", stickerList);
            fragment.setArguments(bundle);
        } catch (Exception e) {
           e.printStackTrace();
        }
        return fragment;
    }

    /**
     * After onDestroy recyclerView is null, so this call only logs; otherwise the layout manager's
     * state is stored under rPosition.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save layout manager state for later restore
        try {
            if (recyclerView.getLayoutManager() != null) {
                outState.putParcelable("rPosition", this.recyclerView.getLayoutManager().onSaveInstanceState());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the list after the host has taken the selected item out of it, or kept it.
     */
    public void refreshSelection() {
        // notifyDataSetChanged rebinds every visible cell from stickers, so the grid draws
        // whatever the list holds at that moment.
        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate layout for the fragment
        rootView = inflater.inflate(LayoutIds.fragmentStickerCategory, container, false);
        try {
            // Keep a weak reference to the activity
            contextRef = new WeakReference<>(getContext());
            if (getArguments() != null) {
                stickers = (ArrayList) getArguments().getSerializable("sticker_category");
            }

            // Get screen width
            int width = getResources().getDisplayMetrics().widthPixels;
            // Created before the null check on stickers, so the field is set even when nothing
            // gets attached.
            adapter = new StickerAdapter();

            // Set item layout size (square items for grid)
            itemLayoutParams = new RelativeLayout.LayoutParams(width / 2, width / 2);

            // Initialize RecyclerView and set layout manager
            recyclerView = (RecyclerView) rootView.findViewById(ViewIds.categoryRecycler);
            // Tells RecyclerView that its own size does not depend on the adapter's contents, so
            // item changes don't force it to re-measure itself.
            recyclerView.setHasFixedSize(true);
            // Two columns of half-width cells together span the screen width.
            layoutManager = new GridLayoutManagerWrapper(contextRef.get(), 2);
            recyclerView.setLayoutManager(layoutManager);

            // Set adapter if sticker list exists
            if (stickers != null) {
                recyclerView.setAdapter(adapter);
            }

            // Restore scroll position if available
            if (savedInstanceState != null) {
                savedLayoutState = savedInstanceState.getParcelable("rPosition");
            }
            if (savedLayoutState != null) {
                // Applied after the layout manager is installed, so the saved scroll position
                // belongs to this grid.
                layoutManager.onRestoreInstanceState(savedLayoutState);
            }

            // Create the two dialogs
            Dialog dialog = new Dialog(contextRef.get(), StyleRes.firstDialogTheme);
            dialogOne = dialog;
            // A window feature has to be requested before the dialog is given content.
            dialog.requestWindowFeature(1);
            // These dialogs can be cancelled with back, but not by a touch outside them.
            dialogOne.setCancelable(true);
            dialogOne.setCanceledOnTouchOutside(false);

            Dialog dialog2 = new Dialog(contextRef.get(), StyleRes.secondDialogTheme);
            dialogTwo = dialog2;
            dialog2.requestWindowFeature(1);
            dialogTwo.setCancelable(true);
            dialogTwo.setCanceledOnTouchOutside(false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // stickers and listener survive this; only the context, layout manager, recycler view,
        // adapter and root view are released.
        super.onDestroy();
        // Clear fragment data and references
        try {
            if (contextRef != null) {
                contextRef.clear();
                contextRef = null;
            }
            layoutManager = null;
            recyclerView = null;
            adapter = null;
            rootView = null;
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    public void setOnStickerClickListener(OnStickerClickListener listener) {
        this.listener = listener;
    }

    // Adapter for sticker list
    private class StickerAdapter extends RecyclerView.Adapter {

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(LayoutIds.itemStickerCategory, parent, false);
            return new StickerViewHolder(itemView);
        }

        /**
         * Binds sticker data to UI elements.
         */
        public void bindItem(final StickerViewHolder holder, final int position) {
            // Runs on every bind, so a recycled holder gets the shared params, a new icon load,
            // its title and a replacement click handler.
            try {
                // Set fixed size for grid item
                holder.container.setLayoutParams(itemLayoutParams);

                // Load the sticker preview image
                Glide.with(contextRef.get())
                        .load(((FontItem) stickers.get(position)).getIcon())
                        .into(holder.imageView);

                // Set sticker title
                holder.titleView.setText(((FontItem) stickers.get(position)).getTitle());

                // Handle sticker click event
                holder.container.setOnClickListener(view -> onItemClicked(holder, position, view));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Handles sticker selection and notifies listener.
         */
        private void onItemClicked(final StickerViewHolder holder, final int position, View view) {
            try {
                // Use the sticker title as the content description
                holder.container.setContentDescription(((FontItem) stickers.get(position)).getTitle());

                // Updated before the network check, so it changes even when the tap ends in a
                // toast.
                selectedPosition = holder.getAdapterPosition();

                // Continue only when the network check passes
                if (NetworkUtils.isNetworkConnected(contextRef.get())) {
                    try {
                        // Get sticker item and its category name
                        FontItem stickerItem = (FontItem) stickers.get(selectedPosition);
                        String stickerName = stickerItem.getName();

                        // Notify listener with sticker selection
                        if (listener != null)
                            listener.onStickerClick(selectedPosition, stickerItem, stickerName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Otherwise show the network message
                    Toast.makeText(
                            contextRef.get().getApplicationContext(),
                            contextRef.get().getResources().getString(StringRes.networkError),
                            Toast.LENGTH_SHORT
                    ).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((StickerViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // Reached only once the adapter is attached, which happens only with a non-null list.
            return stickers.size();
        }

        @Override
        public long getItemId(int pos) {
            // Every item reports id 0, so ids do not tell items apart.
            return 0;
        }

        // ViewHolder for sticker item
        class StickerViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            TextView titleView;

            // Container for click events and style
            RelativeLayout container;

            /**
             * Views are looked up once per inflated cell and reused on each rebind.
             */
            StickerViewHolder(View itemView) {
                super(itemView);
                this.imageView = (ImageView) itemView.findViewById(ViewIds.itemImage);
                this.titleView = (TextView) itemView.findViewById(ViewIds.itemTitle);
                this.container = (RelativeLayout) itemView.findViewById(ViewIds.itemContainer);
            }
        }
    }
}

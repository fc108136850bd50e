package com.velradex.name.art.photo.editor.activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import c2.i_2;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import app.resources.ArtItem;
import resources.ColorRes;
import resources.LayoutIds;
import app.resources.StringRes;
import app.resources.TemplateItem;
import app.resources.ViewIds;

import network.NetworkUtils;

public class LauncherActivity extends BaseActivity
        implements EditTextBackEvent.OnBackListener,
        AdapterView.OnItemSelectedListener {
    private final ArrayList fontItems = new ArrayList<>();

    private final ArrayList items;

    private final ArrayList localItems;

    private final ArrayList downloadedItems;

    private final int[] cardColors;

    private final int[] cardColorsAlt;
    EditTextBackEvent nameEditText;
    String currentTitle;
    RecyclerView recyclerView;
    protected TextView headerText;
    protected TextView footerText;
    protected TextView edgeLabel;
    DrawerLayout drawerLayout;
    LinearLayout bottomBar;
    RelativeLayout contentLayout;
    GalleryAdapter fontAdapter;
    LocalImageAdapter dpAdapter;
    private View dividerOne;
    private RelativeLayout.LayoutParams cardLayoutParams;
    private DisplayMetrics displayMetrics;
    private File exportFile, secondCoverFile, downloadDir, cacheDir, cacheDir2;
    private String[] firstLabels, profileIconNames, fileNames;
    private TextView firstHeader, galleryLabel;
    protected TextView labelFive;
    private boolean isLoading;
    private String folderName;
    private ArtItem nativeAdView;
    private int pendingRequestCode;
    int clickedIndex, pendingAction;
    private RelativeLayout fontLayout2;
    private CardView progressCard;
    String downloadPath;

    public class GalleryAdapter extends RecyclerView.Adapter {

        GalleryAdapter() {
            // Every card here is width/2 by width/2.5. For a 1080 px wide screen that is 540 x
            // 432. The result goes into the shared cardLayoutParams field, which each adapter
            // constructor overwrites, so view holders pick up whichever adapter was constructed
            // last.
            cardLayoutParams = new RelativeLayout.LayoutParams(displayMetrics.widthPixels / 2, (int) ((double) displayMetrics.widthPixels / 2.5));
        }

        private void onGalleryClick(final GalleryViewHolder holder, final int position, View v) {
            try {
                final TemplateItem a3 = (TemplateItem) fontItems.get(holder.j());
                holder.outerCard.setContentDescription(fileNames[holder.j()]);
                // isLoading is set in ImageDownloadTask.onPreExecute and cleared in
                // onDownloadFinished. While it is true, taps only show a toast, so a second
                // download cannot start over the first.
                if (isLoading) {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.please_wait), Toast.LENGTH_SHORT).show();
                } else {
                    // clickedIndex is set before the branch so that whichever path runs next can
                    // read the chosen position.
                    clickedIndex = position;
                    // Offline items go through the permission request. pendingAction records which
                    // action to resume once permission is granted: 14 here, 11 for templates, 16
                    // for local images.
                    if (a3.getSource().equals("offline")) {
                        pendingAction = 14;
                        requestPermissionForDp();
                    } else if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        try {
                            prepareDpDownload(holder.innerCard);
                        } catch (Exception of) {
                            of.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
            int adapterPos = viewHolder.j();
            final GalleryViewHolder galleryHolder = (GalleryViewHolder) viewHolder;
            final TemplateItem item = (TemplateItem) fontItems.get(adapterPos);
            // Colors repeat every cardColors.length items, and the outer and label colors share
            // the same index. cardColorsAlt must therefore be at least as long as cardColors.
            int colorIdx = adapterPos % cardColors.length;
            galleryHolder.outerCard.setCardBackgroundColor(cardColors[colorIdx]);
            galleryHolder.labelView.setBackgroundColor(cardColorsAlt[colorIdx]);
            // fileNames must have an entry for every index in fontItems, or binding throws.
            galleryHolder.labelView.setText(fileNames[adapterPos]);
            // This keeps only the most recently bound label, not one per item.
            galleryLabel = galleryHolder.labelView;
            ((i_2) c2.c_2.t(getApplicationContext()).q(item.getPreviewRes()).a0(ColorRes.placeholder)).D0(galleryHolder.imageView);
            // The position is captured at bind time. A holder that is rebound gets a fresh
            // listener with its new position.
            galleryHolder.outerCard.setOnClickListener(v -> onGalleryClick(galleryHolder, adapterPos, v));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View galleryLayout = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.item_labeled_card, viewGroup, false);
            return new GalleryViewHolder(galleryLayout);
        }

        @Override
        public int getItemCount() {
            return fontItems.size();
        }

        class GalleryViewHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;
            private final TextView labelView;
            private final CardView outerCard;
            private final CardView innerCard;

            GalleryViewHolder(View galleryItem) {
                super(galleryItem);
                innerCard = galleryItem.findViewById(ViewIds.inner_card);
                outerCard = galleryItem.findViewById(ViewIds.outer_card);
                imageView = galleryItem.findViewById(ViewIds.item_image);
                labelView = galleryItem.findViewById(ViewIds.item_label);
                outerCard.setLayoutParams(cardLayoutParams);
            }
        }
    }

    public class TemplateAdapter2 extends RecyclerView.Adapter {
        TemplateAdapter2() {
            // Square cards a quarter of the screen width. On a 1080 px screen that is 270 x 270.
            // This replaces the shared cardLayoutParams that GalleryViewHolder also reads.
            cardLayoutParams = new RelativeLayout.LayoutParams((int) (displayMetrics.widthPixels / 4.0), (int) (displayMetrics.widthPixels / 4.0));
        }

        private void onTemplateClick(final TemplateViewHolder holder, final int position, View v) {
            try {
                holder.outerCard.setContentDescription(firstLabels[holder.j()]);
                if (isLoading) {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.please_wait), Toast.LENGTH_SHORT).show();
                } else {
                    TemplateItem item = (TemplateItem) items.get(holder.j());
                    clickedIndex = position;
                    if (item.getSource().equals("offline")) {
                        pendingAction = 11;
                        requestPermissionForFont();
                    } else if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        try {
                            prepareFontDownload(holder.innerCard);
                        } catch (Exception fb) {
                            fb.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception w) {
                w.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            int adapterPos = viewHolder.j();
            final TemplateViewHolder templateHolder = (TemplateViewHolder) viewHolder;
            TemplateItem item = (TemplateItem) items.get(adapterPos);
            int colorIdx = adapterPos % cardColors.length;
            templateHolder.outerCard.setCardBackgroundColor(cardColors[colorIdx]);
            templateHolder.labelView.setBackgroundColor(cardColorsAlt[colorIdx]);
            // firstLabels must have an entry for every index in items, or binding throws.
            templateHolder.labelView.setText(firstLabels[adapterPos]);
            firstHeader = templateHolder.labelView;
            ((i_2) c2.c_2.t(getApplicationContext()).q(item.getPreviewRes()).a0(ColorRes.placeholder)).D0(templateHolder.imageView);
            templateHolder.outerCard.setOnClickListener(v -> onTemplateClick(templateHolder, adapterPos, v));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View templateLayout = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.item_labeled_card, viewGroup, false);
            return new TemplateViewHolder(templateLayout);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class TemplateViewHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;
            private final TextView labelView;
            private final CardView outerCard;
            private final CardView innerCard;

            TemplateViewHolder(View templateItem) {
                super(templateItem);
                innerCard = templateItem.findViewById(ViewIds.inner_card);
                outerCard = templateItem.findViewById(ViewIds.outer_card);
                imageView = templateItem.findViewById(ViewIds.item_image);
                labelView = templateItem.findViewById(ViewIds.item_label);
                outerCard.setLayoutParams(cardLayoutParams);
            }
        }
    }

    public class LocalImageAdapter extends RecyclerView.Adapter {

        LocalImageAdapter() {
        }

        private void onLocalImageClick(final LocalImageViewHolder holder, final ArtItem item, View v) {
            holder.outerCard.setContentDescription(context.getResources().getString(StringRes.item_description) + (holder.j() + 1));
            // The export folder is created on every tap, before the isLoading check, so it exists
            // even when the tap is rejected.
            exportFile = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.STORAGE_FOLDER);
            if (!exportFile.exists())
                exportFile.mkdirs();
            if (isLoading) {
                Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.please_wait), Toast.LENGTH_SHORT).show();
            } else if (item.isRemote()) {
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    startItemDownload(item, holder.j(), holder.innerCard);
                } else {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.no_internet), Toast.LENGTH_SHORT).show();
                }
            } else {
                pendingRequestCode = holder.j();
                pendingAction = 16;
                nativeAdView = item;
                openVisitingCard();
            }
            // This runs after either branch. pendingRequestCode is only updated in the local
            // branch, so after a remote tap it still holds the earlier value.
            if (item.isRecentlyDownloaded()) {
                item.setRecentlyDownloaded(false);
                k(pendingRequestCode);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            LocalImageViewHolder localHolder = (LocalImageViewHolder) viewHolder;
            ArtItem item = (ArtItem) localItems.get(position);

            // A path without a separator holds a bundled resource id
            if (!item.getImagePath().contains("/")) {
                ((i_2) c2.c_2.t(getApplicationContext()).q(Integer.parseInt(item.getImagePath())).a0(ColorRes.placeholder)).D0(localHolder.imageView);
            } else {
                ((i_2) c2.c_2.t(getApplicationContext()).s(item.getImagePath()).a0(ColorRes.placeholder)).D0(localHolder.imageView);
            }
            localHolder.outerCard.setOnClickListener(v -> onLocalImageClick(localHolder, item, v));
        }

        @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
                return new LocalImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.item_image_card, viewGroup, false));
            }


            @Override
            public int getItemCount() {
                return localItems.size();
            }

            class LocalImageViewHolder extends RecyclerView.ViewHolder {
                private final ImageView imageView;
                private final CardView outerCard;
                private final CardView innerCard;

                LocalImageViewHolder(View templateItem) {
                    super(templateItem);
                    innerCard = templateItem.findViewById(ViewIds.inner_card);
                    outerCard = templateItem.findViewById(ViewIds.outer_card);
                    imageView = templateItem.findViewById(ViewIds.item_image);
                    int imageMarginLeft = dpToPx(15.0f, getApplicationContext());
                    int imageMarginTop = dpToPx(8.0f, getApplicationContext());
                    // The card width is a third of the screen minus the 15 dp margin, and the
                    // height keeps a 400:700 ratio. At 1080 px and density 3, the margin is 45 px,
                    // the width 315 and the height 180.
                    int right = (displayMetrics.widthPixels / 3) - imageMarginLeft;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(right, (right * 400) / 700);
                    // The left margin is negative, pulling the card 30% of the margin to the left:
                    // 45 * -0.3 truncates to -13. The top margin is 24 / 1.25, which truncates to
                    // 19.
                    layoutParams.setMargins((int) (((float) imageMarginLeft) * -0.3f), (int) (((float) imageMarginTop) / 1.25f), 0, 0);
                    outerCard.setLayoutParams(layoutParams);
                }
            }
        }

    /**
     * The download runs in doInBackground off the main thread. onPreExecute and onPostExecute run
     * on the main thread, which is why they may touch views.
     */
    private class ImageDownloadTask extends AsyncTask {

        private final ArtItem item;
        int position;

        ImageDownloadTask(ArtItem item, int i) {
            this.item = item;
            position = i;
        }

        /**
         * Returns the absolute path of the saved JPEG. It returns null if opening the URL,
         * decoding, or building the file fails.
         */
        public String saveImage(String... strArr) {
            Bitmap bitmap;
            try {
                File absoluteFile;
                bitmap = imaging.BitmapLoader.decode(new URL(item.getImagePath()).openStream(), item.getImagePath());
                // The file is named after the last URL segment, so two URLs ending in the same
                // name share one file in downloadDir. Any existing file is deleted first, so the
                // newest download replaces it.
                File file = new File(downloadDir, item.getImagePath().substring(item.getImagePath().lastIndexOf("/") + 1));

                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(file);
                    // Quality 100 keeps the maximum JPEG quality. The format is JPEG whatever the
                    // source format was.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    try {
                        fileOutputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                } catch (Throwable th) {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e5) {
                            e5.printStackTrace();
                        }
                    }
                    throw th;
                }
                absoluteFile = file.getAbsoluteFile();
                return absoluteFile.getAbsolutePath();
            } catch (Exception e7) {
                e7.printStackTrace();
                return null;
            }

        }

        /**
         * The progress card is hidden and isLoading cleared even when the download failed, so the
         * user can try again.
         */
        protected void onDownloadFinished(String s2) {
            super.onPostExecute(s2);
            try {
                isLoading = false;
                progressCard.setVisibility(View.GONE);
                // On success the original item is switched to the local path in place, so later
                // taps open it without downloading. A separate copy is added to downloadedItems
                // and is the one passed on to openVisitingCard.
                if (s2 != null && dpAdapter != null) {
                    item.setRecentlyDownloaded(true);
                    item.setRemote(false);
                    item.setImagePath(s2);
                    ArtItem newItem = new ArtItem();
                    newItem.setImagePath(s2);
                    newItem.setLabel(item.getLabel());
                    newItem.setRemote(false);
                    downloadedItems.add(newItem);
                    // This refreshes only the tapped row, using the position passed in when the
                    // task was created.
                    dpAdapter.k(position);
                    pendingAction = 16;
                    nativeAdView = newItem;
                    openVisitingCard();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                isLoading = true;
                progressCard.setVisibility(View.VISIBLE);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            return saveImage((String[]) objArr);
        }

        @Override
        protected void onPostExecute(Object obj) {
            String str = (String) obj;
            onDownloadFinished(str);
        }
    }
}

package com.velradex.name.art.photo.editor.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.velradex.name.art.photo.editor.EditTextBackEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import app.resources.EditorCallback;
import resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;

import sticker.EditableStickerView;
import sticker.FontPickerDialog;

import app.sticker.ui.StickerCategoryFragment;

import adapter.EditorOptionAdapter;

import utils.NetworkUtils;

import imaging.BitmapLoader;

import c2.c_2;

public class SmokeArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorCallback, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener, Serializable {
    RelativeLayout backgroundLayout;
    private Bitmap backgroundBitmap;
    ImageView imageView;
    private View fontOptionView;
    private Animation slideInAnimation;
    private final int[] colorLabels;
    private final ArrayList categories;
    private FontListAdapter fontAdapter;
    private ArtAdapter artAdapter;
    private final ArrayList fragmentList;
    private boolean hasForeground, isLoadingData;
    private final ArrayList artItems;
    private int lastMode, count;
    private File bgDir, tempFile, fgDir;
    ArrayList downloadItems;
    private String artName, finalName, currentName, artPath, fontName;
    private File downloadDir;
    private Bitmap sourceBitmap, blendBitmap;
    private boolean isImageLoaded, fontLoading;
    private File cacheFile, overlayFile, downloadFile;
    private int currentPosition;
    private CardView bottomCard, cardFive;
    private int selectedColor;
    private Integer[] colorPalette;
    private String[] fontNames;
    private ViewPager2 viewPager;


    class FilterTask extends AsyncTask {
        private final int filterIndex;

        FilterTask(int filterIdx) {
            filterIndex = filterIdx;
        }

        @Override
        protected void onPreExecute() {
        }

        protected Bitmap applyFilter(String... urls) {
            // Filter 0 shows the source bitmap unchanged. Other indexes blur it at scale 0.3 with
            // the index passed through as the third argument.
            if (filterIndex == 0) {
                blendBitmap = sourceBitmap;
            } else {
                blendBitmap = blurBitmap(sourceBitmap, 0.3f, filterIndex);
            }
            // The result goes into the blendBitmap field rather than the return value, so
            // showFiltered reads that field and ignores its parameter.
            return null;
        }

        protected void showFiltered(Bitmap bitmap) {
            // Runs on the UI thread after applyFilter has set blendBitmap.
            backgroundLayout.setBackgroundDrawable(new BitmapDrawable(blendBitmap));

        }

        @Override
        protected void onProgressUpdate(Object[] progressData) {
            onProgress((String[]) progressData);
        }

        protected void onProgress(String... progressData) {
        }

        @Override
        protected Object doInBackground(Object[] data) {
            return applyFilter((String[]) data);
        }

        @Override
        protected void onPostExecute(Object bm) {
            showFiltered((Bitmap) bm);
        }
    }

    public class ArtAdapter extends RecyclerView.Adapter {

        ArtAdapter() {
        }

        @Override
        public int getItemCount() {
            return artItems.size();
        }

        @Override
        public ArtViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.art_list_item, viewGroup, false);
            return new ArtViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            try {
                ArtViewHolder holder = (ArtViewHolder) viewHolder;
                int pos = holder.j();
                ArtItem art = (ArtItem) artItems.get(holder.j());
                // A thumbnail without a path separator is a bundled drawable resource id
                if (!art.getThumbnailPath().contains("/")) {
                    int resId = Integer.parseInt(art.getThumbnailPath());
                    c_2.t(getApplicationContext()).q(resId).D0(holder.thumbnail);
                } else {
                    String path = art.getThumbnailPath();
                    c_2.t(getApplicationContext()).s(path).D0(holder.thumbnail);
                }
                // The adapter position is captured at bind time and becomes lastMode when the row
                // is tapped.
                holder.cardSecondary.setOnClickListener(view -> onItemClicked(holder, pos, view));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void onItemClicked(ArtViewHolder holder, int position, View view) {
            try {
                // finalName takes currentName on every tap, even when the tap is refused because a
                // download is in progress.
                finalName = currentName;
                if (isLoadingData) {
                    Toast.makeText(getApplicationContext(), activityContext.getResources().getString(StringRes.download_in_progress), Toast.LENGTH_SHORT).show();
                } else {
                    ArtItem item = (ArtItem) artItems.get(holder.j());

                    lastMode = position;
                    currentPosition = lastMode;
                    // "offline" marks a bundled art. artPath and fontName keep the values of the
                    // previous selection and are not changed here.
                    if (item.getImagePath().equals("offline")) {
                        // Preset names are 1-based, so position 0 gives "name_art1".
                        artName = "name_art" + (lastMode + 1);
                        onPageIndexChanged(lastMode);
                        clearAndReloadCanvas(lastMode);
                        updatePresetName(lastMode);
                    } else if (item.isOnline()) {

                        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                            // Without a network connection nothing starts and the toast below is
                            // shown instead.
                            startDownload(item, holder.j(), holder.cardPrimary);
                        } else {
                            Toast.makeText(getApplicationContext(), activityContext.getResources().getString(StringRes.no_internet), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        artName = "name_art" + (lastMode + 1);
                        artPath = item.getImagePath();
                        fontName = item.getOverlayPath();
                        onPageIndexChanged(lastMode);
                        clearAndReloadCanvas(lastMode);
                        updatePresetName(lastMode);
                    }
                }
                // The accessibility label appends the 1-based row number, so the third row is read
                // as the label plus "3".
                holder.cardSecondary.setContentDescription(activityContext.getResources().getString(StringRes.art_item) + (holder.j() + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        class ArtViewHolder extends RecyclerView.ViewHolder {
            private final ImageView thumbnail;
            private final CardView cardPrimary;
            private final CardView cardSecondary;

            ArtViewHolder(View itemView) {
                super(itemView);
                cardPrimary = itemView.findViewById(ViewIds.download_card);
                cardSecondary = itemView.findViewById(ViewIds.art_card);
                thumbnail = itemView.findViewById(ViewIds.art_image);
            }
        }
    }

    private class FontDownloadTask extends AsyncTask {
        private final ArtItem item;
        int index;
        private final View fontView;

        FontDownloadTask(ArtItem selectedItem, View fontView, int i, CardView progressCard) {
            // The progress card is stored in the shared cardFive field, which ArtDownloadTask also
            // shows and hides.
            cardFive = progressCard;
            this.item = selectedItem;
            this.index = i;
            this.fontView = fontView;
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                cardFive.setVisibility(View.VISIBLE);
                // fontLoading stays true until handleFontResult runs, even when the download
                // fails.
                fontLoading = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] arg) {
            return downloadFont((String[]) arg);
        }

        public String downloadFont(String... f_url) {

            int count;
            try {

                // The request uses the item's font URL. The arguments handed to execute are not
                // read.
                URLConnection connection = (HttpURLConnection) new URL(item.getFontUrl()).openConnection();
                connection.connect();

                InputStream inputStream = connection.getInputStream();

                // The saved file takes the last URL segment as its name, so two URLs ending in the
                // same segment overwrite each other in downloadDir.
                downloadFile = new File(downloadDir, (item.getFontUrl().substring(item
                        .getFontUrl().lastIndexOf("/") + 1)));
                if (downloadFile.exists()) downloadFile.delete();
                FileOutputStream outputStream = new FileOutputStream(downloadFile);
                byte[] data = new byte[1024];
                while ((count = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, count);
                }

                return downloadFile.getAbsolutePath();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(Object dataLink) {
            handleFontResult((String) dataLink);
        }

        protected void handleFontResult(String downloadedFont) {
            super.onPostExecute(downloadedFont);
            try {
                fontLoading = false;
                cardFive.setVisibility(View.GONE);
                if (downloadedFont != null) {
                    // The downloaded entries follow the entries of integerIdsTenth in the font
                    // list, so the index is shifted down by that length. With ten entries there,
                    // index 12 picks integerIdsEleventh[2].
                    item.setFontId(AssetCatalog.integerIdsEleventh[index - AssetCatalog.integerIdsTenth.length]);
                    item.setFontUrl("offline");
                    item.setOnline(false);
                    fontAdapter.k(index);

                    // Only the file name is handed to the sticker, not the full path under
                    // downloadDir.
                    String result = downloadedFont.substring(downloadedFont.lastIndexOf("/") + 1);
                    ((EditableStickerView) fontView).setTextFont(result);
                    ((EditableStickerView) fontView).setTextFontPosition(index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class ArtDownloadTask extends AsyncTask {
        private final ArtItem item;
        int position;

        ArtDownloadTask(ArtItem selectedItem, int i) {
            this.item = selectedItem;
            this.position = i;
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                isLoadingData = true;
                cardFive.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] arg) {
            return downloadImages((String[]) arg);
        }

        // Saves the font (unless already loaded), the thumbnail, the art image and the optional overlay locally
        public String downloadImages(String... f_url) {
            FileOutputStream outputStream = null;
            FileOutputStream outputStream2 = null;
            FileOutputStream outputStream3 = null;
            try {

                ((HttpURLConnection) new URL(item.getImagePath()).openConnection()).connect();
                // The font file is fetched only while isImageLoaded is false. Otherwise
                // downloadFile keeps its earlier value.
                if (!isImageLoaded) {
                    URLConnection font = (HttpURLConnection) new URL(item.getFontPath()).openConnection();
                    font.connect();

                    InputStream inputStream = font.getInputStream();

                    downloadFile = new File(downloadDir, (item.getFontPath().substring(item
                            .getFontPath().lastIndexOf("/") + 1)));
                    if (downloadFile.exists()) downloadFile.delete();
                    FileOutputStream fileOutputStream = new FileOutputStream(downloadFile);
                    int count;
                    byte[] data = new byte[1024];
                    while ((count = inputStream.read(data)) != -1) {
                        fileOutputStream.write(data, 0, count);
                    }

                }
                // Thumbnail and art image are both decoded before any file is written, so a failed
                // decode leaves no partial PNGs behind.
                Bitmap originalBm = BitmapLoader.decodeBitmap(new URL(item.getThumbnailPath()).openStream(), item.getThumbnailPath());
                File file = new File(bgDir, (item.getThumbnailPath().substring(item
                        .getThumbnailPath().lastIndexOf("/") + 1)));
                if (file.exists()) file.delete();


                Bitmap modifiedImage = BitmapLoader.decodeBitmap(new URL(item.getImagePath()).openStream(), item.getImagePath());
                cacheFile = new File(tempFile, (item.getImagePath().substring(item
                        .getImagePath().lastIndexOf("/") + 1)));
                if (cacheFile.exists()) cacheFile.delete();

                // Both PNGs are written at quality 100, which PNG ignores because it is lossless.
                // Only the thumbnail stream is closed in this finally.
                try {
                    outputStream = new FileOutputStream(file);
                    originalBm.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream2 = new FileOutputStream(cacheFile);
                    modifiedImage.compress(Bitmap.CompressFormat.PNG, 100, outputStream2);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }


                // A null overlay path means the art has no foreground layer. overlayFile is reset
                // so handleResult stores null rather than a previous download's file.
                if (item.getOverlayPath() == null) {

                    overlayFile = null;
                } else {
                    Bitmap layerbitmap = BitmapLoader.decodeBitmap(new URL(item.getOverlayPath()).openStream(), item.getOverlayPath());
                    // fgDir is created here if missing, and the overlay keeps its URL's last
                    // segment as its file name.
                    fgDir.mkdirs();
                    overlayFile = new File(fgDir, (item.getOverlayPath().substring(item
                            .getOverlayPath().lastIndexOf("/") + 1)));

                    if (overlayFile.exists()) overlayFile.delete();

                    try {
                        outputStream3 = new FileOutputStream(overlayFile);
                        layerbitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream3);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        if (outputStream3 != null) {
                            try {
                                outputStream3.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }


                // The saved thumbnail path doubles as the success marker for handleResult.
                return file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object dataLink) {
            handleResult((String) dataLink);
        }

        protected void handleResult(String downloadedArt) {
            super.onPostExecute(downloadedArt);
            try {
                cardFive.setVisibility(View.GONE);
                // isLoadingData is cleared only inside this branch, so after a failed download
                // onItemClicked keeps showing the download-in-progress toast for every later tap.
                if (downloadedArt != null && artAdapter != null) {
                    item.setDownloaded(true);
                    item.setOnline(false);
                    item.setThumbnailPath(downloadedArt);
                    // cacheFile, overlayFile and downloadFile are activity fields written by the
                    // background step, so they describe whichever download ran last.
                    item.setImagePath(cacheFile.getAbsolutePath());
                    if (overlayFile != null) {
                        item.setOverlayPath(overlayFile.getAbsolutePath());
                    } else {
                        item.setOverlayPath(null);
                    }
                    // downloadFile is also set by FontDownloadTask, so when isImageLoaded skipped
                    // the font here it can still hold an earlier font file rather than null.
                    if (downloadFile != null) {
                        item.setFontPath(downloadFile.getAbsolutePath());
                    } else {
                        item.setFontPath("offline");
                    }

                    // A second record of the saved files is added to downloadItems, holding the
                    // same local paths and label as the updated item but marked not online.
                    ArtItem newItem = new ArtItem();
                    newItem.setThumbnailPath(downloadedArt);
                    if (downloadFile != null) {
                        newItem.setFontPath(downloadFile.getAbsolutePath());
                    } else {
                        newItem.setFontPath("offline");
                    }
                    newItem.setImagePath(cacheFile.getAbsolutePath());
                    if (overlayFile != null) {
                        newItem.setOverlayPath(overlayFile.getAbsolutePath());
                    } else {
                        newItem.setOverlayPath(null);
                    }
                    newItem.setLabel(item.getLabel());
                    newItem.setOnline(false);

                    downloadItems.add(newItem);

                    artAdapter.k(position);

                    artName = "name_art" + (position + 1);
                    artPath = cacheFile.getAbsolutePath();
                    if (overlayFile != null) {
                        fontName = overlayFile.getAbsolutePath();
                    } else {

                        fontName = null;
                    }
                    currentPosition = position;
                    onPageIndexChanged(position);
                    // Reloads with lastMode, which onItemClicked set to the tapped position before
                    // the download started, while the name, page and preset use this task's own
                    // position.
                    clearAndReloadCanvas(lastMode);
                    updatePresetName(position);
                    isLoadingData = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

}

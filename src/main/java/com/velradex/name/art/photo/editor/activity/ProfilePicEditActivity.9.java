package com.velradex.name.art.photo.editor.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.velradex.name.art.photo.editor.EditTextBackEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import app.photo.backgrounds.BackgroundPickerFragment;
import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import resources.ColorRes;
import app.resources.EditorCallback;
import resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StickerView2;
import app.resources.StringRes;
import app.resources.ViewIds;

import sticker.EditableStickerView;
import sticker.FontPickerDialog;

import app.sticker.ui.StickerCategoryFragment;

import adapter.EditorOptionAdapter;

import imaging.BitmapLoader;

import utils.NetworkUtils;

public class ProfilePicEditActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, EditorCallback, BackgroundPickerFragment.Listener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener {
    public static int artCountStep;
    ImageView backButtonIcon;
    String profileBackground;
    LinearLayout bottomBar;
    private int selectedArtPosition;
    private boolean featherLoaded;
    String currentCategory = "0";
    int currentAlignment = 0;
    int artIndex = 0;
    private int selectedFontPosition = 0;
    private int previousFontPosition = 0;
    private int lastSelectedArt;
    private RecyclerView bottomRecycler;
    private FontAdapter adapter;
    private int lastFontPosition;
    int currentMode = 1;
    private LinearLayout artPanel;
    private CardView artCard;
    private CardView fontCard;
    private boolean flowerLoaded;
    private ArtAdapter artAdapter;
    private String artResourceName;
    private boolean isDownloading;
    private boolean isFontDownloading;
    private String selectedPath2;
    private File thumbDir;
    private File fontDir;
    private File bitmapDir;
    private File artFile;
    private String[] artNames;
    private RelativeLayout canvasLayout;
    private CardView progressCard;
    private final ArrayList fontItems = new ArrayList<>();
    private Bitmap loadedBitmap;
    private boolean isTextMode = false;
    private int carIndex;
    private final ArrayList downloadItems;
    private final ArrayList artItems;
    private static StickerView2 configHelper;
    private final String[] fontNames;

    private class FontDownloadTask extends AsyncTask {
        private final View fontView;
        private final ArtItem item;
        int position;

        FontDownloadTask(ArtItem artItem, View textView, int position, CardView cardView) {
            // This sets the activity's shared progressCard, so the latest task decides which card
            // the pre- and post-execute steps show and hide.
            progressCard = cardView;
            item = artItem;
            this.position = position;
            fontView = textView;
        }

        public String downloadFont(String... strArr) {
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(item.getFontUrl()).openConnection();
                httpURLConnection.connect();
                InputStream inputStream = httpURLConnection.getInputStream();
                // The file is named after the last URL segment, so two URLs ending in the same
                // name overwrite each other in fontDir.
                File file = new File(fontDir, item.getFontUrl().substring(item.getFontUrl().lastIndexOf("/") + 1));
                if (file.exists())
                    file.delete();

                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = inputStream.read(bArr);
                    // The absolute path is returned only after the whole stream has been copied;
                    // any exception returns null, which onFontDownloaded treats as a failed
                    // download.
                    if (read == -1)
                        return file.getAbsolutePath();

                    fileOutputStream.write(bArr, 0, read);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onFontDownloaded(String str) {
            super.onPostExecute(str);
            try {
                // The flag is cleared before anything else so that a failure later in this method
                // still lets the user pick another font.
                isFontDownloading = false;
                progressCard.setVisibility(View.GONE);
                if (str != null) {
                    // Online font thumbnails are indexed after the offline fonts, so the adapter
                    // position is shifted down by the offline count; with 2 offline fonts,
                    // position 5 reads online thumbnail 3. A position below the offline count
                    // would throw here, and the catch below swallows it.
                    item.setFontThumbnail(AssetCatalog.onlineFontThumbs[position - AssetCatalog.offlineFonts.length]);
                    // Marking the item "offline" makes the next click on it take the local-file
                    // branch of onFontClick instead of downloading again.
                    item.setFontUrl("offline");
                    item.setDownloadRequired(false);
                    adapter.notifyItemChanged(position);
                    // Only the file name is passed to the sticker, not the full path, matching how
                    // fonts found by listing fontDir are applied.
                    String substring = str.substring(str.lastIndexOf("/") + 1);
                    ((EditableStickerView) fontView).setTextFont(substring);
                    ((EditableStickerView) fontView).setTextFontPosition(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                isFontDownloading = true;
                progressCard.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            return downloadFont((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onFontDownloaded((String) result);
        }
    }

    private class ArtDownloadTask extends AsyncTask {
        int position;
        private final ArtItem item;

        ArtDownloadTask(ArtItem artItem, int position) {
            item = artItem;
            this.position = position;
        }

        public String downloadArt(String... strings) {
            Bitmap bitmap;
            Bitmap bitmap2;
            File file;
            try {
                ((HttpURLConnection) new URL(item.getImage()).openConnection()).connect();
                bitmap = BitmapLoader.decode(new URL(item.getImage()).openStream(), item.getImage());
                // artFile is an activity field, so onArtDownloaded reads whatever the most recent
                // task wrote here.
                artFile = new File(bitmapDir, item.getImage().substring(item.getImage().lastIndexOf("/") + 1));
                if (artFile.exists())
                    artFile.delete();

                bitmap2 = BitmapLoader.decode(new URL(item.getThumbnail()).openStream(), item.getThumbnail());
                file = new File(thumbDir, item.getThumbnail().substring(item.getThumbnail().lastIndexOf("/") + 1));
                if (file.exists())
                    file.delete();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                // The thumbnail and the full image are both written as lossless PNG at quality
                // 100, whatever their source format was.
                bitmap2.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                FileOutputStream fileOutputStream2 = new FileOutputStream(artFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream2);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Only the thumbnail stream is closed here; the stream for artFile is left to be
                // reclaimed.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The thumbnail path is returned even when writing the files failed
            return file.getAbsolutePath();
        }

        protected void onArtDownloaded(String str) {
            super.onPostExecute(str);
            try {
                progressCard.setVisibility(View.GONE);
                // With no art adapter the result is dropped and the item stays marked as needing a
                // download.
                if (str != null && artAdapter != null) {
                    item.setDownloaded(true);
                    item.setDownloadRequired(false);
                    item.setThumbnail(str);
                    item.setImage(artFile.getAbsolutePath());
                    ArtItem artItem = new ArtItem();
                    artItem.setThumbnail(str);
                    artItem.setImage(artFile.getAbsolutePath());
                    artItem.setTitle(item.getTitle());
                    artItem.setDownloadRequired(false);
                    String[] split = str.split("/");
                    String str4 = split[split.length - 1];
                    // Each entry is "thumbFileName@thumbPath@imagePath", joined with '@', so a
                    // path that itself contains '@' would make the entry ambiguous when split.
                    downloadItems.add(str4 + "@" + str + "@" + artFile.getAbsolutePath());
                    artAdapter.notifyItemChanged(position);
                    // Art resource names are 1-based, so position 0 becomes "name_art1".
                    artResourceName = "name_art" + (position + 1);
                    profileBackground = artFile.getAbsolutePath();
                    lastSelectedArt = position;
                    loadArt(position);
                }
                // The flag is cleared even when the result is null, but an exception thrown inside
                // the block skips this line and leaves further art clicks blocked by the
                // in-progress toast.
                isDownloading = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                progressCard.setVisibility(View.VISIBLE);
                isDownloading = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            return downloadArt((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onArtDownloaded((String) result);
        }
    }

    public class FontAdapter extends RecyclerView.Adapter {

        FontAdapter() {
        }

        @Override
        public int getItemCount() {
            return fontItems.size();
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FontViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.fontItem, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindFontItem((FontViewHolder) holder, position);
        }

        private void onFontClick(FontViewHolder holder, int position, View view) {
            try {
                // While a font download runs, clicks only show a toast, so a second
                // FontDownloadTask cannot start and race on progressCard.
                if (isFontDownloading) {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.downloadInProgress), Toast.LENGTH_SHORT).show();
                } else {
                    previousFontPosition = selectedFontPosition;
                    selectedFontPosition = holder.getAdapterPosition();
                    // The old and the new positions are both rebound so that the selected
                    // background moves from one item to the other.
                    notifyItemChanged(previousFontPosition);
                    notifyItemChanged(holder.getAdapterPosition());
                    ArtItem item = (ArtItem) fontItems.get(holder.getAdapterPosition());

                    int childCount = canvasLayout.getChildCount();
                    View currentChild = null;
                    if (item.getFontUrl().equals("offline")) {
                        for (int j = 0; j < childCount; j++) {
                            currentChild = canvasLayout.getChildAt(j);
                            // Only stickers that are showing their border, meaning they are
                            // selected, get the new font.
                            if (currentChild instanceof EditableStickerView && ((EditableStickerView) currentChild).getBorderVisibility()) {
                                // The first two fonts are applied by name from fontNames; the
                                // others are looked up among the downloaded files in fontDir.
                                if (position < 2) {
                                    ((EditableStickerView) currentChild).setTextFont(fontNames[position]);
                                    ((EditableStickerView) currentChild).setTextFontPosition(selectedFontPosition);
                                } else {
                                    for (File file : fontDir.listFiles()) {
                                        String substring = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
                                        // The match is a substring test, so "font1" also matches
                                        // "font10" and "font11"; the last matching file in listing
                                        // order wins.
                                        if (substring.contains("font" + (position + 1))) {
                                            ((EditableStickerView) currentChild).setTextFont(substring);
                                            ((EditableStickerView) currentChild).setTextFontPosition(selectedFontPosition);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // The downloaded font goes to the last child of the canvas
                        for (int j = 0; j < childCount; j++) {
                            currentChild = canvasLayout.getChildAt(j);
                        }
                        new FontDownloadTask(item, currentChild, selectedFontPosition, holder.card).execute(new String[0]);
                    }
                }
                holder.image.setContentDescription(context.getResources().getString(StringRes.fontDescription) + (selectedFontPosition + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void bindFontItem(FontViewHolder holder, int position) {
            try {
                ArtItem item = (ArtItem) fontItems.get(position);
                Glide.with(getApplicationContext()).load(item.getFontThumbnail()).into(holder.image);
                // The listener captures the bind-time position, while the selection uses
                // getAdapterPosition, so the two can differ after items move.
                holder.image.setOnClickListener(v -> onFontClick(holder, position, v));
                if (selectedFontPosition == position) {
                    holder.background.setBackgroundResource(ResourceIds.selectedFontBackground);
                } else {
                    holder.background.setBackgroundResource(ColorRes.unselectedFont);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        class FontViewHolder extends RecyclerView.ViewHolder {
            private final RelativeLayout background;
            private final CardView card;
            private final ImageView image;

            FontViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(ViewIds.fontImage);
                background = (RelativeLayout) itemView.findViewById(ViewIds.fontBackground);
                card = (CardView) itemView.findViewById(ViewIds.progressCard);
            }
        }
    }

    public class ArtAdapter extends RecyclerView.Adapter {
        private void onArtClick(ArtViewHolder holder, int position, View view) {
            try {
                if (isDownloading) {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.downloadInProgress), Toast.LENGTH_SHORT).show();
                } else {
                    ArtItem artItem = (ArtItem) artItems.get(holder.getAdapterPosition());
                    selectedArtPosition = position;
                    lastSelectedArt = selectedArtPosition;

                    // "offline" marks art bundled with the app; it is loaded by its generated
                    // resource name and profileBackground is not changed.
                    if (artItem.getImage().equals("offline")) {
                        artResourceName = "name_art" + (selectedArtPosition + 1);
                        loadArt(selectedArtPosition);
                    } else if (artItem.isDownloadRequired()) {
                        // Remote art is fetched only with a connection; without one the user gets
                        // a toast and the selection fields keep the new position anyway.
                        if (NetworkUtils.isConnected(getApplicationContext())) {
                            downloadSticker(artItem, holder.getAdapterPosition(), holder.card);
                        } else {
                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.noInternet), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        artResourceName = "name_art" + (selectedArtPosition + 1);
                        profileBackground = artItem.getImage();
                        loadArt(selectedArtPosition);
                    }
                }
                holder.thumbCard.setContentDescription(context.getResources().getString(StringRes.artDescription) + (holder.getAdapterPosition() + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ArtViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.artItem, parent, false));
        }

        ArtAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int a2) {
            try {
                ArtViewHolder artViewHolder = (ArtViewHolder) holder;
                int position = artViewHolder.getAdapterPosition();
                ArtItem artItem = (ArtItem) artItems.get(artViewHolder.getAdapterPosition());
                // A thumbnail with no '/' is taken to be a numeric resource id, and anything else
                // a path or URL; a name without '/' that isn't a number fails parseInt and is
                // caught.
                if (!artItem.getThumbnail().contains("/")) {
                    Glide.with(getApplicationContext()).load(Integer.parseInt(artItem.getThumbnail())).into(artViewHolder.image);
                } else {
                    Glide.with(getApplicationContext()).load(artItem.getThumbnail()).into(artViewHolder.image);
                }
                // As in the font adapter, the position captured here is the one from bind time.
                artViewHolder.thumbCard.setOnClickListener(v -> onArtClick(artViewHolder, position, v));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return artItems.size();
        }

        class ArtViewHolder extends RecyclerView.ViewHolder {

            private final CardView card;
            private final CardView thumbCard;
            private final ImageView image;

            ArtViewHolder(View itemView) {
                super(itemView);
                card = (CardView)itemView.findViewById(ViewIds.progressCard);
                thumbCard = (CardView)itemView.findViewById(ViewIds.artThumbCard);
                image = (ImageView)itemView.findViewById(ViewIds.artImage);
            }
        }
    }
}

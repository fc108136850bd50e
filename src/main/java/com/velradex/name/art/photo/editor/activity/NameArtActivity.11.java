package com.velradex.name.art.photo.editor.activity;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import c2.i_2;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import adapter.EditorOptionAdapter;
import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import resources.ColorRes;
import app.resources.EditorCallback;
import resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringRes;
import app.resources.ViewIds;

import app.sticker.ui.StickerCategoryFragment;
import imaging.BitmapLoader;
import util.NetworkUtils;
import widget.CanvasView;
import widget.EditableStickerView;
import widget.FontPickerDialog;
import zip.ZipExtractor;

public class NameArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorOptionAdapter.OnDotListener,
        FontPickerDialog.ItemListener, EditorCallback, ActivityCallback, StickerCategoryFragment.OnStickerClickListener,
        EditTextBackEvent.BackListener {

    private final int[] colorOptions;

    private final String[] fontAssets;

    public class FontAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.FONT_ITEM_LAYOUT, parent, false);
            return new FontViewHolder(view);
        }

        FontAdapter() {}

        private void onFontClicked(FontViewHolder holder, int position, View v) {
            try {
                // isBusy is set while a font download runs, so a second tap cannot start another
                // download that would overwrite the shared fontFile and fontCard.
                if (isBusy) {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.BUSY_MESSAGE), Toast.LENGTH_SHORT).show();
                } else {
                    // The old selection is kept so both the previous and the new row can be
                    // redrawn with the right background.
                    previousSelection = fontPosition;
                    fontPosition = holder.getAdapterPosition();
                    notifyItemChanged(previousSelection);
                    notifyItemChanged(holder.getAdapterPosition());
                    ArtItem item = fontItems2.get(holder.getAdapterPosition());
                    ArtItem finalItem = item;
                    int stickerCount = stickerContainer.getChildCount();
                    // Fonts marked "offline" are already on disk, so they are applied at once to
                    // every selected sticker; any other URL goes through FontDownloadTask first.
                    if (finalItem.getFontUrl().equals("offline")) {
                        for (int i = 0; i < stickerCount; i++) {
                            View v2 = stickerContainer.getChildAt(i);
                            if (v2 instanceof EditableStickerView) {
                                if (((EditableStickerView) v2).getBorderVisibility()) {
                                    // The first two fonts come from fontAssets; later positions
                                    // are looked up in fontDir by a file name containing "font"
                                    // plus the 1-based position, so position 2 matches "font3".
                                    if (position < 2) {
                                        ((EditableStickerView) v2).setTextFont(fontAssets[position]);
                                        ((EditableStickerView) v2).setTextFontPosition(fontPosition);
                                    } else {
                                        // Every file whose name matches is applied in turn, so
                                        // when several match, the one listed last wins.
                                        for (File file : fontDir.listFiles()) {
                                            String fName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);

                                            if (fName.contains("font" + (position + 1))) {
                                                ((EditableStickerView) v2).setTextFont(fName);
                                                ((EditableStickerView) v2).setTextFontPosition(fontPosition);
                                            }
                                        }
                                    }
                                }
                            }
                        }


                    } else {
                        // Only the last child of stickerContainer reaches the task, whether it is
                        // selected or not; it is null when the container is empty.
                        View v2 = null;
                        for (int i = 0; i < stickerCount; i++) {
                            v2 = stickerContainer.getChildAt(i);
                        }

                        new FontDownloadTask(finalItem, v2, fontPosition, holder.card).execute(new String[0]);
                    }

                }

                // The description uses the 1-based index of the current selection, which stays
                // unchanged if the tap was rejected as busy.
                holder.image.setContentDescription(context.getResources().getString(StringRes.FONT_ITEM_DESCRIPTION) + (fontPosition + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void bindFont(FontViewHolder holder, final int position) {
            try {
                ArtItem item = fontItems2.get(position);

                ((i_2) c2.c_2.t(getApplicationContext())
                        .q(item.getThumbnailUrl())
                        .a0(ColorRes.PLACEHOLDER_COLOR))
                        .D0(holder.image);

                // The listener captures the bind-time position, while the selection itself uses
                // getAdapterPosition at click time.
                holder.image.setOnClickListener(v -> onFontClicked(holder, position, v));

                // Only the row equal to fontPosition gets the selected background, so each rebind
                // must set one of the two backgrounds.
                if (fontPosition == position) {
                    holder.background.setBackgroundResource(ResourceIds.SELECTED_BACKGROUND);
                } else {
                    holder.background.setBackgroundResource(ColorRes.ITEM_BACKGROUND_COLOR);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            bindFont((FontViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return fontItems2.size();
        }

        class FontViewHolder extends RecyclerView.ViewHolder {
            private final ImageView image;
            private final RelativeLayout background;
            private final CardView card;

            FontViewHolder(@NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(ViewIds.ITEM_IMAGE);
                background = itemView.findViewById(ViewIds.ITEM_FRAME);
                card = itemView.findViewById(ViewIds.ITEM_CARD);
            }
        }
    }

    public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            try {
                TemplateViewHolder viewHolder = ((TemplateViewHolder) holder);
                int adapterPos = viewHolder.getAdapterPosition();
                ArtItem item = fontItems.get(viewHolder.getAdapterPosition());

                // a source without a path separator is a bundled resource id
                if (!item.getImageSource().contains("/")) {
                    ((i_2) c2.c_2.t(getApplicationContext())
                            .q(Integer.parseInt(item.getImageSource()))
                            .a0(ColorRes.PLACEHOLDER_COLOR))
                            .D0(viewHolder.thumbnail);
                } else {
                    ((i_2) c2.c_2.t(getApplicationContext())
                            .s(item.getImageSource())
                            .a0(ColorRes.PLACEHOLDER_COLOR))
                            .D0(viewHolder.thumbnail);
                }

                viewHolder.itemCard.setOnClickListener(v -> onTemplateClicked(viewHolder, adapterPos, v));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.TEMPLATE_ITEM_LAYOUT, parent, false);
            return new TemplateViewHolder(view);
        }

        TemplateAdapter() {}

        @Override
        public int getItemCount() {
            return fontItems.size();
        }

        private void onTemplateClicked(TemplateViewHolder holder, int position, View v) {
            try {
                // Only one template download at a time; isDownloading is cleared in onDownloaded.
                if (isDownloading) {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.BUSY_MESSAGE),
                            Toast.LENGTH_SHORT).show();
                } else {
                    ArtItem item = fontItems.get(holder.getAdapterPosition());
                    // pageIndex and currentIndex both track the chosen template, and artName uses
                    // the 1-based form, so index 0 gives "name_art1".
                    pageIndex = position;
                    currentIndex = pageIndex;

                    // Offline and unlocked templates go through the same four steps in this order;
                    // only locked online ones are downloaded, and only when a network is
                    // available.
                    if (item.getZipUrl().equals("offline")) {
                        artName = "name_art" + (pageIndex + 1);
                        scanBackgroundDirectory(new File(artDir, artName));
                        setStylePosition(pageIndex);
                        prepareOutputFile(pageIndex);
                        applyStylePreset(pageIndex);
                    } else {
                        if (item.isLocked()) {
                            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                                startDownload(item, holder.getAdapterPosition(), holder.card);
                            } else {
                                Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.NETWORK_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            artName = "name_art" + (pageIndex + 1);
                            scanBackgroundDirectory(new File(artDir, artName));
                            setStylePosition(pageIndex);
                            prepareOutputFile(pageIndex);
                            applyStylePreset(pageIndex);
                        }
                    }

                    holder.itemCard.setContentDescription(context.getResources().getString(StringRes.TEMPLATE_ITEM_DESCRIPTION) + (pageIndex + 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        class TemplateViewHolder extends RecyclerView.ViewHolder {
            private final CardView card;
            private final CardView itemCard;
            private final ImageView thumbnail;

            TemplateViewHolder(@NonNull View itemView) {
                super(itemView);
                card = (CardView) itemView.findViewById(ViewIds.ITEM_CARD);
                itemCard = itemView.findViewById(ViewIds.ITEM_INNER_CARD);
                thumbnail = itemView.findViewById(ViewIds.TEMPLATE_IMAGE);
            }
        }
    }

    public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.GradientViewHolder> {
        private final Context context;

        EffectAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public GradientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.EFFECT_ITEM_LAYOUT, parent, false);
            return new GradientViewHolder(view);
        }


        private void onGradientClicked(GradientViewHolder holder, int position, View v) {
            previousSelection = gradientPosition;
            gradientPosition = holder.getAdapterPosition();
            notifyItemChanged(previousSelection);
            notifyItemChanged(holder.getAdapterPosition());
            int stickerCount = stickerContainer.getChildCount();
            for (int i = 0; i < stickerCount; i++) {
                View v2 = stickerContainer.getChildAt(i);
                if (v2 instanceof EditableStickerView) {
                    if (((EditableStickerView) v2).getBorderVisibility()) {
                        ((EditableStickerView) v2).setGradientColors(
                                EditorConfig.colorPalette1[position],
                                EditorConfig.colorPalette2[position]);
                        ((EditableStickerView) v2).setGradientPosition(position);
                        ((EditableStickerView) v2).setLayerType("gradient");
                    }
                }
            }
            // The outer activity context is named explicitly because this adapter keeps its own
            // context field.
            holder.label.setContentDescription(NameArtActivity.this.context.getResources().getString(StringRes.EFFECT_ITEM_DESCRIPTION) + (gradientPosition + 1));
        }

        public void bindGradient(GradientViewHolder holder, int position) {
            int pos = holder.getAdapterPosition();
            try {
                TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                paint.setTextSize(80);

                // The gradient runs vertically over 50 px and mirrors beyond that, so 80 px text
                // shows it reflected.
                Shader textShader1 = new LinearGradient(0, 0, 0, 50, new int[]{EditorConfig.colorPalette1[pos], EditorConfig.colorPalette2[pos]}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/designfont1.otf"));

                paint.setShader(textShader1);

                holder.label.getPaint().set(paint);

                // The preview text comes from the last selected sticker; if none is selected it
                // stays null and the label shows nothing.
                String text = null;
                int stickerCount = stickerContainer.getChildCount();

                for (int i = 0; i < stickerCount; i++) {
                    View v2 = stickerContainer.getChildAt(i);
                    if (v2 instanceof EditableStickerView) {
                        if (((EditableStickerView) v2).getBorderVisibility()) {
                            // Later selected stickers overwrite earlier ones, so the last one in
                            // child order wins.
                            text = ((EditableStickerView) v2).getText();
                        }
                    }
                }
                holder.label.setText(text);
                holder.label.setOnClickListener(v -> onGradientClicked(holder, pos, v));

                if (gradientPosition == pos) {
                    holder.label.setBackgroundResource(ResourceIds.SELECTED_BACKGROUND);
                } else {
                    holder.label.setBackgroundResource(ColorRes.ITEM_BACKGROUND_COLOR);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onBindViewHolder(@NonNull GradientViewHolder holder, int position) {
            bindGradient(holder, position);
        }

        @Override
        public int getItemCount() {
            return EditorConfig.colorPalette1.length;
        }

        class GradientViewHolder extends RecyclerView.ViewHolder {
            private final TextView label;

            GradientViewHolder(@NonNull View itemView) {
                super(itemView);
                label = itemView.findViewById(ViewIds.ITEM_IMAGE);
                label.setTextColor(context.getResources().getColor(ColorRes.LABEL_TEXT_COLOR));
            }
        }
    }

    /**
     * Downloads a template zip, its font unless fileExists is set, and a thumbnail, then unpacks
     * the zip into extractDir.
     */
    private class TemplateDownloadTask extends AsyncTask {
        private final ArtItem item;
        int position;

        TemplateDownloadTask(ArtItem item, int position) {
            this.item = item;
            this.position = position;
        }

        public String download(String... params) {
            try {
                URLConnection connection = (HttpURLConnection) new URL(item.getZipUrl()).openConnection();
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                // Every template uses this one zip path, so downloads must not overlap;
                // isDownloading keeps them apart.
                File zipFile = new File(EditorConfig.getStorageDir(getApplicationContext()), "/downloadedFile.zip");
                // When fileExists is true, fontFile keeps its earlier value and onDownloaded
                // records that path for this item.
                if (!fileExists) {
                    URLConnection fontConnection = (HttpURLConnection) new URL(item.getFontPath()).openConnection();
                    fontConnection.connect();
                    InputStream fontInput = fontConnection.getInputStream();
                    fontFile = new File(fontDir, item.getFontPath().substring(item.getFontPath().lastIndexOf("/") + 1));
                    // An old copy is deleted first so the new font is written from empty.
                    if (fontFile.exists()) {
                        fontFile.delete();
                    }
                    FileOutputStream fontStream = new FileOutputStream(fontFile);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = fontInput.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fontStream.write(buffer, 0, read);
                    }
                }
                // The thumbnail is saved as PNG under iconsDir with the last path segment of its
                // URL as the file name.
                Bitmap thumbnail = BitmapLoader.decodeStream(new URL(item.getImageSource()).openStream(), item.getImageSource());
                File thumbnailFile = new File(iconsDir, item.getImageSource().substring(item.getImageSource().lastIndexOf("/") + 1));
                if (thumbnailFile.exists()) {
                    thumbnailFile.delete();
                }

                FileOutputStream stream = null;
                try {
                    stream = new FileOutputStream(thumbnailFile);
                    thumbnail.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    FileOutputStream zipStream = new FileOutputStream(zipFile);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        zipStream.write(buffer, 0, read);
                    }
                    // Unpacking runs only after the whole zip is written; a failure here is logged
                    // and the thumbnail path is still returned.
                    ZipExtractor.unzip(zipFile.getAbsolutePath(), extractDir.getAbsolutePath(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A non-null path means success to onDownloaded, even if the zip step failed.
                return thumbnailFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onDownloaded(String path) {
            super.onPostExecute(path);
            try {
                fontCard.setVisibility(View.GONE);
                isDownloading = false;
                // On success the item is unlocked and pointed at local files, and an "offline"
                // copy is added to downloadItems so it can be used without a network.
                if (path != null && pageAdapter != null) {
                    item.setDownloaded(true);
                    item.setLocked(false);
                    item.setImageSource(path);
                    item.setFontPath(fontFile.getAbsolutePath());
                    ArtItem downloaded = new ArtItem();
                    downloaded.setImageSource(path);
                    downloaded.setFontPath(fontFile.getAbsolutePath());
                    downloaded.setZipUrl("offline");
                    downloaded.setName(item.getName());
                    downloaded.setLocked(false);
                    downloadItems.add(downloaded);
                    pageAdapter.notifyItemChanged(position);
                    // The same setup order as a tap on an offline template, so the downloaded
                    // template is applied at once.
                    artName = "name_art" + (position + 1);
                    scanBackgroundDirectory(new File(artDir, artName));
                    setStylePosition(position);
                    prepareOutputFile(position);
                    currentIndex = position;
                    applyStylePreset(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                isDownloading = true;
                fontCard.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            return download((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onDownloaded((String) result);
        }
    }

    /**
     * Downloads one font into fontDir and applies it to targetView on the main thread.
     */
    private class FontDownloadTask extends AsyncTask {
        private final ArtItem item;
        int position;
        private final View targetView;

        FontDownloadTask(ArtItem item, View targetView, int position, CardView card) {
            // the tapped item's card shows the download progress
            fontCard = card;
            this.item = item;
            this.position = position;
            this.targetView = targetView;
        }

        public String download(String... params) {
            try {
                URLConnection connection = (HttpURLConnection) new URL(item.getFontUrl()).openConnection();
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                // The file name is the last segment of the URL, so two URLs ending in the same
                // name share one file.
                fontFile = new File(fontDir, item.getFontUrl().substring(item.getFontUrl().lastIndexOf("/") + 1));
                if (fontFile.exists()) {
                    fontFile.delete();
                }
                FileOutputStream stream = new FileOutputStream(fontFile);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        // End of stream returns the saved path; the loop has no other normal exit.
                        return fontFile.getAbsolutePath();
                    }
                    stream.write(buffer, 0, read);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onDownloaded(String path) {
            super.onPostExecute(path);
            try {
                fontCard.setVisibility(View.GONE);
                isBusy = false;
                if (path != null) {
                    // downloadable fonts follow the bundled ones in the list
                    item.setThumbnailUrl(AssetCatalog.fontPreviews[position - AssetCatalog.offlineFonts.length]);
                    // Marking the item "offline" makes later taps apply the font without
                    // downloading again.
                    item.setFontUrl("offline");
                    item.setLocked(false);
                    fontAdapter.notifyItemChanged(position);
                    String fontName = path.substring(path.lastIndexOf("/") + 1);
                    ((EditableStickerView) targetView).setTextFont(fontName);
                    ((EditableStickerView) targetView).setTextFontPosition(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                isBusy = true;
                fontCard.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            return download((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onDownloaded((String) result);
        }
    }

    class BackgroundBlurTask extends AsyncTask {
        private final int blurLevel;

        BackgroundBlurTask(int blurLevel) {
            this.blurLevel = blurLevel;
        }

        /**
         * Runs off the main thread; blur level 0 reuses the source bitmap, anything else blurs it
         * with a 0.3 scale factor.
         */
        protected Bitmap applyBlur(String... params) {
            if (blurLevel == 0) {
                blurredBackground = sourceBitmap2;
            } else {
                blurredBackground = blurBitmap(sourceBitmap2, 0.3F, blurLevel);
            }
            // The result goes into the blurredBackground field, not the return value, so
            // showBackground reads that field.
            return null;
        }

        protected void showBackground(Bitmap bitmap) {
            // Runs on the main thread because it changes the view's background.
            canvasLayout.setBackgroundDrawable(new BitmapDrawable(blurredBackground));
        }

        protected void onProgress(String... values) {}

        @Override
        protected Object doInBackground(Object[] params) {
            return applyBlur((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showBackground((Bitmap) result);
        }

        @Override
        protected void onPreExecute() {}

        @Override
        protected void onProgressUpdate(Object[] values) {
            onProgress((String[]) values);
        }
    }

    private final ArrayList<ArtItem> fontItems;
    private final ArrayList<ArtItem> fontItems2;
    ArrayList downloadItems;
    Animator animator;
    ConstraintLayout rootLayout2;
    private int currentIndex;
    private int fontPosition;
    private int gradientPosition;
    private int pageIndex;
    private String artName;
    private File fontFile;
    private File iconsDir;
    private File fontDir;
    private File extractDir;
    private File artDir;
    RelativeLayout canvasLayout;
    private RelativeLayout colorPanel2;
    private RecyclerView colorList2;
    private EffectAdapter gradientAdapter;
    private FontAdapter fontAdapter;
    private WeakReference contextRef;

    private int savedFontIndex;
    FrameLayout frameContainer;
    private RelativeLayout effectLayer;
    private RelativeLayout stickerContainer;
    private boolean foodLoaded;
    private boolean birdLoaded;
    private int alphaProgress;
    private int colorIndex;
    private Bitmap sourceBitmap2;
    private Bitmap blurredBackground;
    private ImageView backgroundImage;
    private CanvasView canvasView;
    private LinearLayout bottomBar;
    private LinearLayout blendPanel;
    private TextView titleText;
    private int previousSelection;
    private boolean fileExists;
    private CardView fontCard;
    private TemplateAdapter pageAdapter;
    private boolean isDownloading;
    private boolean isBusy;

}

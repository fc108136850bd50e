package com.velradex.name.art.photo.editor.activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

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

import widgets.EditableStickerView;
import widgets.FontPickerDialog;

import adapter.EditorOptionAdapter;

import utils.NetworkUtils;

import imaging.BitmapLoader;

public class DpMakerActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorCallback, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener, Serializable {
    private boolean animalAdded;
    private TemplateAdapter stickerAdapter;
    private boolean isFontDownloading;
    RelativeLayout canvasLayout;
    private CardView loadingView;
    private Bitmap backgroundBitmap;
    private boolean isFontSelected;
    private boolean isFromActivityResult;
    private Bitmap mainBitmap;
    private File downloadedImageFile;
    private File cacheFile;
    private File cacheDir;
    private boolean flowerAdded;
    private int gradientPosition;
    private int previousItemIndex;
    private String fontKey;
    private String[] fontNames2;
    ImageView closeImage;
    private String finalNameCopy;
    private String selectedPath;
    private String artName;
    private String[] descriptions;
    private boolean isDownloading;
    private boolean fileExists;
    private String finalName;
    private File outputFile;
    ImageView previewImage2;
    private RelativeLayout canvasLayout3;
    private Integer[] designFontIds;
    FrameLayout rootFrame;
    private ThumbAdapter fontAdapter;
    private StickerAdapter styleAdapter;
    private int selectedPosition;
    private Bitmap cachedBitmap;
    private File dpDir;
    private final ArrayList categoryItems;
    private String currentFont;
    private int lastSelectedIndex;
    private int currentIndex;
    private LinearLayout toolbarLayout;
    FrameLayout bottomFrame;
    private TabLayout tabLayout;
    private final ArrayList downloadedItems;

    public class TemplateAdapter extends RecyclerView.Adapter {
        /**
         * finalName is restored from finalNameCopy before anything else, so it is reset even when
         * the tap is rejected because a download is running.
         */
        private void onTemplateClicked(TemplateViewHolder templateViewHolder, int i, View view) {
            try {
                DpMakerActivity.this.finalName = DpMakerActivity.this.finalNameCopy;
                templateViewHolder.borderView.setContentDescription(DpMakerActivity.this.descriptions[templateViewHolder.j()]);
                // Only one template download may run at a time; isDownloading is set in
                // ImageDownloadTask.onPreExecute.
                if (DpMakerActivity.this.isDownloading) {
                    Toast.makeText(DpMakerActivity.this.getApplicationContext(), DpMakerActivity.this.activityContext.getResources().getString(StringRes.downloadInProgress), 0).show();
                    return;
                }
                ArtItem artItem = (ArtItem) DpMakerActivity.this.categoryItems.get(templateViewHolder.j());
                DpMakerActivity.this.selectedPosition = i;
                DpMakerActivity.this.currentIndex = DpMakerActivity.this.selectedPosition;
                // Items with source "offline" keep their current selectedPath, while other local
                // items set selectedPath to their source. Art names are 1-based, so position 0
                // gives "name_art1".
                if (artItem.getSource().equals("offline")) {
                    DpMakerActivity.this.artName = "name_art" + (DpMakerActivity.this.selectedPosition + 1);
                    DpMakerActivity.this.setPageIndex(DpMakerActivity.this.selectedPosition);
                    DpMakerActivity.this.resetPanelAfterDelay(DpMakerActivity.this.selectedPosition);
                    DpMakerActivity.this.setArtName(DpMakerActivity.this.selectedPosition);
                } else if (artItem.isRemote()) {
                    if (NetworkUtils.isOnline(DpMakerActivity.this.getApplicationContext())) {
                        DpMakerActivity.this.loadImageToCard(artItem, templateViewHolder.j(), templateViewHolder.cardView);
                    } else {
                        Toast.makeText(DpMakerActivity.this.getApplicationContext(), DpMakerActivity.this.activityContext.getResources().getString(StringRes.noInternet), 0).show();
                    }
                } else {
                    DpMakerActivity.this.artName = "name_art" + (DpMakerActivity.this.selectedPosition + 1);
                    DpMakerActivity.this.selectedPath = artItem.getSource();
                    DpMakerActivity.this.setPageIndex(DpMakerActivity.this.selectedPosition);
                    DpMakerActivity.this.resetPanelAfterDelay(DpMakerActivity.this.selectedPosition);
                    DpMakerActivity.this.setArtName(DpMakerActivity.this.selectedPosition);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            try {
                TemplateViewHolder templateViewHolder = (TemplateViewHolder) viewHolder;
                // The adapter position is read once at bind time and handed to the click handler
                // as i, while the item is looked up again through j().
                int i3 = templateViewHolder.j();
                ArtItem artItem = (ArtItem) DpMakerActivity.this.categoryItems.get(templateViewHolder.j());
                // A thumbnail without a path separator is a drawable resource id
                if (!artItem.getImage().contains("/")) {
                    c2.c_2.t(DpMakerActivity.this.getApplicationContext()).q(Integer.parseInt(artItem.getImage())).D0(templateViewHolder.thumbnail);
                } else {
                    c2.c_2.t(DpMakerActivity.this.getApplicationContext()).s(artItem.getImage()).D0(templateViewHolder.thumbnail);
                }
                templateViewHolder.borderView.setOnClickListener(view -> onTemplateClicked(templateViewHolder, i3, view));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int i) {
            return new TemplateViewHolder(LayoutInflater.from(view.getContext()).inflate(LayoutIds.itemTemplate, view, false));
        }

        TemplateAdapter() {}

        @Override
        public int getItemCount() {
            return DpMakerActivity.this.categoryItems.size();
        }

        class TemplateViewHolder extends RecyclerView.ViewHolder {
            private final CardView cardView;
            private final CardView borderView;
            private final ImageView thumbnail;

            TemplateViewHolder(View view) {
                super(view);
                cardView = (CardView) view.findViewById(ViewIds.loadingCard);
                borderView = (CardView) view.findViewById(ViewIds.templateCard);
                thumbnail = (ImageView) view.findViewById(ViewIds.templateImage);
            }
        }
    }

    private class ImageDownloadTask extends AsyncTask {
        private final ArtItem item;
        int position;

        ImageDownloadTask(ArtItem item, int i) {
            this.item = item;
            this.position = i;
        }

        // Downloads the art image and its thumbnail; returns the saved thumbnail path, or null on failure
        public String downloadImages(String... strArr) {
            Bitmap loadBitmap;
            Bitmap loadBitmap2;
            File file2;
            try {
                ((HttpURLConnection) new URL(this.item.getSource()).openConnection()).connect();
                // When fileExists is true the preview is not fetched and downloadedImageFile keeps
                // whatever earlier download set it, which onDownloadFinished then records as the
                // preview path.
                if (!DpMakerActivity.this.fileExists) {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(this.item.getPreviewUrl()).openConnection();
                    httpURLConnection.connect();
                    InputStream inputStream = httpURLConnection.getInputStream();
                    // The local file name is the text after the last "/" of the URL, so two URLs
                    // ending in the same name overwrite each other in cacheFile.
                    DpMakerActivity.this.downloadedImageFile = new File(DpMakerActivity.this.cacheFile, this.item.getPreviewUrl().substring(this.item.getPreviewUrl().lastIndexOf("/") + 1));
                    if (DpMakerActivity.this.downloadedImageFile.exists()) {
                        DpMakerActivity.this.downloadedImageFile.delete();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(DpMakerActivity.this.downloadedImageFile);
                    byte[] bArr = new byte[1024];
                    while (true) {
                        int read = inputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(bArr, 0, read);
                    }
                }
                loadBitmap = BitmapLoader.loadBitmap(new URL(this.item.getSource()).openStream(), this.item.getSource());
                DpMakerActivity.this.outputFile = new File(DpMakerActivity.this.dpDir, this.item.getSource().substring(this.item.getSource().lastIndexOf("/") + 1));
                if (DpMakerActivity.this.outputFile.exists()) {
                    DpMakerActivity.this.outputFile.delete();
                }
                loadBitmap2 = BitmapLoader.loadBitmap(new URL(this.item.getImage()).openStream(), this.item.getImage());
                file2 = new File(DpMakerActivity.this.cacheDir, this.item.getImage().substring(this.item.getImage().lastIndexOf("/") + 1));
                if (file2.exists()) {
                    file2.delete();
                }
            } catch (Exception e5) {
                e5.printStackTrace();
                return null;
            }
            // Writing happens outside the first try so that file2 and both bitmaps are known to be
            // assigned; a write failure is only logged and the thumbnail path is still returned.
            FileOutputStream fileOutputStream2 = null;
            try {
                fileOutputStream2 = new FileOutputStream(file2);
                loadBitmap2.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream2);
                // This second stream is never closed in the finally block; only the thumbnail
                // stream is.
                FileOutputStream fileOutputStream3 = new FileOutputStream(DpMakerActivity.this.outputFile);
                loadBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream3);
            } catch (Exception e4) {
                e4.printStackTrace();
            } finally {
                if (fileOutputStream2 != null) {
                    try {
                        fileOutputStream2.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }
            return file2.getAbsolutePath();
        }

        protected void onDownloadFinished(String str) {
            super.onPostExecute(str);
            try {
                DpMakerActivity.this.loadingView.setVisibility(View.GONE);
                // isDownloading is cleared only inside this branch, so a failed download (null
                // path) leaves it true and later template taps keep showing the
                // download-in-progress toast.
                if (str != null && DpMakerActivity.this.stickerAdapter != null) {
                    this.item.setDownloaded(true);
                    this.item.setLocked(false);
                    this.item.setSource(str);
                    this.item.setOutputPath(DpMakerActivity.this.outputFile.getAbsolutePath());
                    this.item.setPreviewPath(DpMakerActivity.this.downloadedImageFile.getAbsolutePath());
                    ArtItem artItem = new ArtItem();
                    artItem.setSource(str);
                    artItem.setPreviewPath(DpMakerActivity.this.downloadedImageFile.getAbsolutePath());
                    artItem.setOutputPath(DpMakerActivity.this.outputFile.getAbsolutePath());
                    artItem.setTag(this.item.getTag());
                    artItem.setLocked(false);
                    String[] split = str.split("/");
                    String str2 = split[split.length - 1];
                    // Each entry is stored as "fileName@thumbnailPath@outputPath", with the file
                    // name taken after the last "/"; a path such as "/c/x.png" gives
                    // "x.png@/c/x.png@<output>".
                    DpMakerActivity.this.downloadedItems.add(str2 + "@" + str + "@" + DpMakerActivity.this.outputFile.getAbsolutePath());
                    DpMakerActivity.this.stickerAdapter.k(this.position);
                    DpMakerActivity.this.artName = "name_art" + (this.position + 1);
                    DpMakerActivity.this.selectedPath = DpMakerActivity.this.outputFile.getAbsolutePath();
                    DpMakerActivity.this.currentIndex = this.position;
                    DpMakerActivity.this.setPageIndex(this.position);
                    // This passes selectedPosition, not the task's own position, so if another
                    // template was tapped during the download the panel reset uses that newer
                    // index.
                    DpMakerActivity.this.resetPanelAfterDelay(DpMakerActivity.this.selectedPosition);
                    DpMakerActivity.this.setArtName(this.position);
                    DpMakerActivity.this.isDownloading = false;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                DpMakerActivity.this.isDownloading = true;
                DpMakerActivity.this.loadingView.setVisibility(View.VISIBLE);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            return downloadImages((String[]) objArr);
        }

        @Override
        protected void onPostExecute(Object obj) {
            onDownloadFinished((String) obj);
        }
    }

    private class FontDownloadTask extends AsyncTask {
        private final ArtItem item;
        int position;
        private final View view;

        FontDownloadTask(ArtItem item, View view, int i, CardView cardView) {
            // This replaces the activity's loadingView with the tapped item's card, so later tasks
            // show and hide that card instead of the earlier one.
            DpMakerActivity.this.loadingView = cardView;
            this.item = item;
            this.position = i;
            this.view = view;
        }

        public String downloadFont(String... strArr) {
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(this.item.getFontUrl()).openConnection();
                httpURLConnection.connect();
                InputStream inputStream = httpURLConnection.getInputStream();
                DpMakerActivity.this.downloadedImageFile = new File(DpMakerActivity.this.cacheFile, this.item.getFontUrl().substring(this.item.getFontUrl().lastIndexOf("/") + 1));
                if (DpMakerActivity.this.downloadedImageFile.exists()) {
                    DpMakerActivity.this.downloadedImageFile.delete();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(DpMakerActivity.this.downloadedImageFile);
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read == -1) {
                        return DpMakerActivity.this.downloadedImageFile.getAbsolutePath();
                    }
                    fileOutputStream.write(bArr, 0, read);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }

        protected void onFontDownloaded(String str) {
            super.onPostExecute(str);
            try {
                DpMakerActivity.this.isFontDownloading = false;
                DpMakerActivity.this.loadingView.setVisibility(View.GONE);
                if (str != null) {
                    // The font index is offset by integerIdsTenth.length, so positions below that
                    // length index out of range and the exception is caught below; only positions
                    // past the built-in fonts map into integerIdsEleventh.
                    this.item.setFontName(AssetCatalog.integerIdsEleventh[this.position - AssetCatalog.integerIdsTenth.length]);
                    this.item.setType("offline");
                    this.item.setLocked(false);
                    DpMakerActivity.this.fontAdapter.k(this.position);
                    // The sticker is given only the file name, not the full cached path.
                    String substring = str.substring(str.lastIndexOf("/") + 1);
                    ((EditableStickerView) this.view).setTextFont(substring);
                    ((EditableStickerView) this.view).setTextFontPosition(this.position);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                DpMakerActivity.this.isFontDownloading = true;
                DpMakerActivity.this.loadingView.setVisibility(View.VISIBLE);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            return downloadFont((String[]) objArr);
        }

        @Override
        protected void onPostExecute(Object obj) {
            onFontDownloaded((String) obj);
        }
    }

    public class StickerAdapter extends RecyclerView.Adapter {
        private final Context context;

        StickerAdapter(Context context) {
            this.context = context;
        }

        private void onStyleClicked(TextStyleViewHolder textStyleViewHolder, int i, View view) {
            DpMakerActivity dpMakerActivity = DpMakerActivity.this;
            dpMakerActivity.previousItemIndex = dpMakerActivity.gradientPosition;
            DpMakerActivity.this.gradientPosition = textStyleViewHolder.j();
            k(DpMakerActivity.this.previousItemIndex);
            k(textStyleViewHolder.j());
            int childCount = DpMakerActivity.this.canvasLayout3.getChildCount();
            for (int i2 = 0; i2 < childCount; i2++) {
                View childAt = DpMakerActivity.this.canvasLayout3.getChildAt(i2);
                if (childAt instanceof EditableStickerView) {
                    EditableStickerView editableStickerView = (EditableStickerView) childAt;
                    if (editableStickerView.getBorderVisibility()) {
                        editableStickerView.setGradientColors(EditorConfig.colorPalette1[i], EditorConfig.colorPalette2[i]);
                        editableStickerView.setGradientPosition(i);
                        editableStickerView.setEffectType("gradient");
                    }
                }
            }
            // The description uses 1-based numbering, so gradientPosition 0 reads as "...1".
            textStyleViewHolder.label.setContentDescription(DpMakerActivity.this.activityContext.getResources().getString(StringRes.gradientDescription) + (DpMakerActivity.this.gradientPosition + 1));
        }

        public void bindStyleItem(TextStyleViewHolder textStyleViewHolder, int i) {
            int i3 = textStyleViewHolder.j();
            try {
                int[] iArr = {EditorConfig.colorPalette1[i3], EditorConfig.colorPalette2[i3]};
                float[] fArr = {0.0f, 1.0f};
                TextPaint textPaint = new TextPaint(1);
                textPaint.setTextSize(80.0f);
                textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/designfont1.otf"));
                textPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, iArr, fArr, Shader.TileMode.MIRROR));
                textStyleViewHolder.label.getPaint().set(textPaint);
                int childCount = DpMakerActivity.this.canvasLayout3.getChildCount();
                String str = null;
                // Preview text is taken from the currently selected sticker
                for (int i4 = 0; i4 < childCount; i4++) {
                    View childAt = DpMakerActivity.this.canvasLayout3.getChildAt(i4);
                    if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                        str = ((EditableStickerView) childAt).getText();
                    }
                }
                textStyleViewHolder.label.setText(str);
                textStyleViewHolder.label.setOnClickListener(view -> onStyleClicked(textStyleViewHolder, i3, view));
                if (DpMakerActivity.this.gradientPosition == i3) {
                    textStyleViewHolder.label.setBackgroundResource(ResourceIds.selectedBackground);
                } else {
                    textStyleViewHolder.label.setBackgroundResource(ColorRes.unselectedBackground);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public TextStyleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new TextStyleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.itemGradientText, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            // colorPalette2 is indexed with the same positions, so it must be at least as long as
            // colorPalette1.
            return EditorConfig.colorPalette1.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindStyleItem((TextStyleViewHolder) viewHolder, i);
        }

        class TextStyleViewHolder extends RecyclerView.ViewHolder {
            private final TextView label;
            private final RelativeLayout container;

            TextStyleViewHolder(View view) {
                super(view);
                label = (TextView) view.findViewById(ViewIds.gradientText);
                container = (RelativeLayout) view.findViewById(ViewIds.gradientContainer);
                label.setTextColor(context.getResources().getColor(ColorRes.textColor));
            }
        }
    }

    class ApplyBlurTask extends AsyncTask {
        private final int blurRadius;

        ApplyBlurTask(int i) {
            blurRadius = i;
        }

        protected Bitmap loadBackground(String... strArr) {
            if (blurRadius == 0) {
                backgroundBitmap = mainBitmap;
                return null;
            }
            // blurBitmap is called with a fixed 0.3 factor; only the radius varies.
            backgroundBitmap = blurBitmap(mainBitmap, 0.3f, blurRadius);
            return null;
        }

        /**
         * The returned bitmap is always null; the result is passed through the backgroundBitmap
         * field instead.
         */
        protected void onBackgroundLoaded(Bitmap bitmap) {
            canvasLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
        }

        protected void onProgress(String... strArr) {
        }

        @Override
        protected Object doInBackground(Object[] objArr) {
            return loadBackground((String[]) objArr);
        }

        @Override
        protected void onPostExecute(Object obj) {
            onBackgroundLoaded((Bitmap) obj);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Object[] objArr) {
            onProgress((String[]) objArr);
        }
    }
}

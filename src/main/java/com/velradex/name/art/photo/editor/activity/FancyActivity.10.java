package com.velradex.name.art.photo.editor.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import adapter.EditorOptionAdapter;

import app.photo.backgrounds.BackgroundPickerFragment;
import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import app.resources.ColorRes;
import app.resources.EditorCallback;
import app.resources.LayoutIds;
import app.resources.MediaStoreUtils;
import app.resources.ResourceIds;
import app.resources.StickerView2;
import app.resources.StringRes;
import app.resources.TemplateItem;
import app.resources.ViewIds;

import app.sticker.ui.StickerCategoryFragment;

import sticker.EditableStickerView;
import tasks.CancelChecker;
import util.NetworkUtils;

/**
 * Text-art editor screen. It hosts the swatch, font and gradient pickers as inner adapters, and it
 * receives touch, back and picker callbacks for the stickers placed in stickerContainer2.
 */
public class FancyActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener,
        EditorOptionAdapter.OnDotListener, EditorCallback, BackgroundPickerFragment.Listener,
        ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener {

    String textSpacing = "0";
    int activeTab = 0;
    int textShadowColor = Color.WHITE;
    RelativeLayout backgroundLayout;
    int defaultMode = 1;
    private Matrix textMatrix;
    private long lastSnapshotTime;
    private Bitmap snapshotBitmap;
    private boolean isLoading;
    private int effectWidth;
    private int flowerPageIndex;
    private CardView fontCard;
    private boolean isDownloading;
    private int defaultPosition;
    private int selectedIndex2;
    private final ArrayList items;
    private RelativeLayout stickerContainer2, overlayLayout2;
    private ColorPickerSeekBar colorSeekBar;
    private Bitmap blurredBitmap, processedBitmap, backgroundBitmap;
    private StickerView2 editView;
    private int gradientPosition = -1, fontPosition = 0, fancyPosition;
    private ImageView previewImage;
    private int savedHue;
    private final CancelChecker disposables2;
    private FontAdapter fontAdapter;
    private String editedText;
    private DiscreteSeekBar blurSeekBar, opacitySeekBar;
    private final ArrayList fontEntries;
    private Typeface customTypeface;
    private String fontKey;
    private File presetFontsDir;
    private final String[] presetFontNames;
    private final CancelChecker disposables = new CancelChecker();
    private String[] categoryNames;
    private RecyclerView colorListView;
    private int pageIndex = 0;
    private final SparseArray frameCache;

    /**
     * SparseArray.get returns null when no fragment is stored under that key.
     */
    public Fragment getFragment(int i) {
        return (Fragment) frameCache.get(i);
    }

    public class SwatchAdapter extends RecyclerView.Adapter {

        private final int[] colorCodes = {
                Color.parseColor("#FF82B1FF"),
                Color.parseColor("#FFB9F6CA"),
                Color.parseColor("#FFFF9E80"),
                Color.parseColor("#80D8FF"),
                Color.parseColor("#A7FFEB")
        };
        private final int[] thumb = {
                Color.parseColor("#9FE6F5"),
                Color.parseColor("#F5CEA6"),
                Color.parseColor("#F5CFC8"),
                Color.parseColor("#DFC5F6"),
                Color.parseColor("#CEF8AFD1"),
                Color.parseColor("#B99EE8D0")
        };

        SwatchAdapter() {
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.swatchItem, parent, false);
            return new SwatchHolder(inflate);
        }

        private void onSwatchClick(SwatchHolder swatchHolder, int i, View view) {
            try {
                // This flag is separate from isLoading, which FontDownloadTask sets. A font
                // download in progress does not block swatch taps.
                if (isDownloading) {
                    Toast.makeText(getApplicationContext(), activityContext.getResources().getString(StringRes.downloadInProgress), Toast.LENGTH_SHORT).show();
                } else {
                    // The item is read at the holder's current adapter position, while
                    // selectedIndex2, defaultPosition and categoryNames use the position captured
                    // when the view was bound.
                    TemplateItem item = (TemplateItem) items.get(swatchHolder.getAdapterPosition());
                    selectedIndex2 = i;
                    defaultPosition = i;
                    if (item.getSource().equals("offline")) {
                        // Any selected sticker that is not a text sticker has text editing
                        // switched off here. The next check then fails, and the "select text
                        // first" toast is shown.
                        if (editView != null && !editView.getStickerType().equals("text_sticker")) {
                            editView.textEditEnabled = false;
                        }
                        if (editView != null && editView.textEditEnabled
                                && editView.getStickerType().equals("text_sticker")) {
                            editedText = editView.getFancyText();
                            fancyPosition = i;
                            editView.setFancyPosition(i);
                            textMatrix = editView.stickerMatrix;
                            renderTextSticker(i);
                        } else {
                            Toast.makeText(getApplicationContext(), activityContext.getResources().getString(StringRes.selectTextFirst), Toast.LENGTH_SHORT).show();
                        }
                    } else if (NetworkUtils.isOnline(getApplicationContext())) {
                        try {
                            if (editView != null && !editView.getStickerType().equals("text_sticker")) {
                                editView.textEditEnabled = false;
                            }
                            if (editView != null && editView.textEditEnabled
                                    && editView.getStickerType().equals("text_sticker")) {
                                editedText = editView.getFancyText();
                                fancyPosition = i;
                                editView.setFancyPosition(i);
                                textMatrix = editView.stickerMatrix;
                                setupFontCard(swatchHolder.card);
                            } else {
                                Toast.makeText(getApplicationContext(), activityContext.getResources().getString(StringRes.selectTextFirst), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), activityContext.getResources().getString(StringRes.noInternet), Toast.LENGTH_SHORT).show();
                    }
                }
                // This runs on every tap, even when a download is in progress or no text is
                // selected.
                swatchHolder.colorCard.setContentDescription(categoryNames[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            try {
                SwatchHolder swatchHolder = (SwatchHolder) viewHolder;

                int adapterPosition = swatchHolder.getAdapterPosition();
                final TemplateItem item = (TemplateItem) items.get(swatchHolder.getAdapterPosition());
                // Swatch colours repeat through the list. With 5 colour codes, position 7 uses
                // index 2 for both the card and the label background.
                int i3 = adapterPosition % colorCodes.length;
                swatchHolder.label.setBackgroundColor(thumb[i3]);
                swatchHolder.colorCard.setCardBackgroundColor(colorCodes[i3]);
                swatchHolder.label.setText(categoryNames[adapterPosition]);
                c2.c_2.t(getApplicationContext()).q(item.getThumbnail()).D0(swatchHolder.icon);

                swatchHolder.colorCard.setOnClickListener(view -> onSwatchClick(swatchHolder, adapterPosition, view));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        class SwatchHolder extends RecyclerView.ViewHolder {
            private final ImageView icon;
            private final TextView label;
            private final CardView card ,colorCard;

            SwatchHolder(View view) {
                super(view);
                card =  view.findViewById(ViewIds.loadingCard);
                colorCard = view.findViewById(ViewIds.colorCard);
                icon = view.findViewById(ViewIds.iconImage);
                label = view.findViewById(ViewIds.labelText);
            }
        }
    }

    public class FontAdapter extends RecyclerView.Adapter {
        FontAdapter() {
        }

        @Override
        public int getItemCount() {
            return fontEntries.size();
        }

        @Override
        public FontHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.fontItem, parent, false);
            return new FontHolder(view);
        }

        private void onFontClick(FontHolder fontHolder, int i, View view) {
            try {
                if (isLoading) {
                    Toast.makeText(getApplicationContext(), activityContext.getResources().getString(StringRes.downloadInProgress), Toast.LENGTH_SHORT).show();
                } else {
                    // The previous selection is kept in pageIndex so that both the old and the new
                    // cells are redrawn and the highlight moves.
                    pageIndex = fontPosition;
                    fontPosition = fontHolder.getAdapterPosition();

                    notifyItemChanged(pageIndex);
                    notifyItemChanged(fontHolder.getAdapterPosition());
                    ArtItem item = (ArtItem) fontEntries.get(fontHolder.getAdapterPosition());
                    int childCount = stickerContainer2.getChildCount();
                    if (item.getSource().equals("offline")) {
                        for (int i2 = 0; i2 < childCount; i2++) {
                            View childAt = stickerContainer2.getChildAt(i2);
                            if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                                // The first two fonts come by name from presetFontNames. Later
                                // fonts are looked up in presetFontsDir by a file name containing
                                // "font" + (i + 1), so i = 4 matches a name containing "font5".
                                // Every matching file is applied in turn, and the last one wins.
                                if (i < 2) {
                                    ((EditableStickerView) childAt).setTextFont(presetFontNames[i]);

                                    ((EditableStickerView) childAt).setTextFontPosition(fontPosition);
                                } else {
                                    // listFiles returns null when the directory cannot be read.
                                    // The outer catch then absorbs the exception, and no font is
                                    // applied.
                                    for (File file : presetFontsDir.listFiles()) {
                                        String str = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
                                        if (str.contains("font" + (i + 1))) {
                                            ((EditableStickerView) childAt).setTextFont(str);

                                            ((EditableStickerView) childAt).setTextFontPosition(fontPosition);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        View view2 = null;
                        // This leaves view2 set to the last child of stickerContainer2, or null
                        // when the container is empty. The download result is applied to that
                        // view.
                        for (int i4 = 0; i4 < childCount; i4++) {
                            view2 = stickerContainer2.getChildAt(i4);
                        }
                        // The download runs off the UI thread. onPreExecute shows the card and
                        // sets isLoading, which rejects further font taps until onDownloaded
                        // clears it.
                        new FontDownloadTask(item, view2, fontPosition, fontHolder.card).execute(new String[0]);
                    }
                }
                // The description is built from fontPosition, so a rejected tap keeps describing
                // the earlier selection.
                fontHolder.image.setContentDescription(activityContext.getResources().getString(StringRes.fontDescription) + (fontPosition + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void bindFont(FontHolder holder, int position) {
            try {
                final FontHolder fontHolder = holder;

                int adapterPosition = position;
                final ArtItem item = (ArtItem) fontEntries.get(adapterPosition);
                c2.c_2.t(getApplicationContext()).q(item.getThumbnail()).D0(fontHolder.image);
                fontHolder.image.setOnClickListener(v -> this.onFontClick(fontHolder, adapterPosition, v));

                // The selected cell shows a border and the others show the plain background. The
                // selection therefore survives view recycling as long as fontPosition is kept.
                if (fontPosition == adapterPosition) {
                    fontHolder.background.setBackgroundResource(ResourceIds.selectedBorder);
                } else {
                    fontHolder.background.setBackgroundResource(ColorRes.itemBackground);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindFont((FontHolder) viewHolder, i);
        }

        class FontHolder extends RecyclerView.ViewHolder {
            private final ImageView image;
            private final RelativeLayout background;
            private final CardView card;

            FontHolder(View view) {
                super(view);
                image = view.findViewById(ViewIds.itemPreview);
                background = view.findViewById(ViewIds.selectionFrame);
                card = view.findViewById(ViewIds.loadingCard);
            }
        }
    }

    public class GradientAdapter extends RecyclerView.Adapter {
        private final Context context;

        GradientAdapter(Context context2) {
            context = context2;
        }

        @Override
        public int getItemCount() {
            return EditorConfig.colorPalette1.length;
        }

        @Override
        public GradientHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.gradientItem, parent, false);
            return new GradientHolder(view);
        }

        private void onGradientClick(GradientHolder gradientHolder, int i, View view) {
            // gradientPosition starts at -1, so the first tap also refreshes position -1.
            pageIndex = gradientPosition;
            gradientPosition = gradientHolder.getAdapterPosition();

            notifyItemChanged(pageIndex);
            notifyItemChanged(gradientHolder.getAdapterPosition());
            int childCount = stickerContainer2.getChildCount();
            for (int i2 = 0; i2 < childCount; i2++) {
                View childAt = stickerContainer2.getChildAt(i2);
                if (childAt instanceof EditableStickerView) {
                    EditableStickerView editableStickerView = (EditableStickerView) childAt;
                    if (editableStickerView.getBorderVisibility()) {
                        // colorPalette1 and colorPalette2 are read at the same index and must be
                        // at least as long as the list, whose size comes from colorPalette1.
                        editableStickerView.setGradientColors(EditorConfig.colorPalette1[i], EditorConfig.colorPalette2[i]);
                        editableStickerView.setGradientPosition(i);
                        editableStickerView.setFillType("gradient");
                    }
                }
            }
            gradientHolder.label.setContentDescription(activityContext.getResources().getString(StringRes.gradientDescription) + (gradientPosition + 1));
        }

        public void bindGradient(GradientHolder holder, int position) {
            final GradientHolder gradientHolder = holder;

            int adapterPosition = gradientHolder.getAdapterPosition();
            try {
                // This is a vertical two-colour gradient over 50 px. MIRROR reflects it beyond
                // that height, so taller text fades back and forth instead of clamping to the end
                // colour.
                LinearGradient linearGradient2 = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{EditorConfig.colorPalette1[adapterPosition], EditorConfig.colorPalette2[adapterPosition]}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                TextPaint textPaint = new TextPaint(1);
                textPaint.setTextSize(80.0f);
                // The typeface is loaded from assets on every bind.
                textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/designfont1.otf"));
                textPaint.setShader(linearGradient2);
                gradientHolder.label.getPaint().set(textPaint);
                int childCount = stickerContainer2.getChildCount();
                for (int i2 = 0; i2 < childCount; i2++) {
                    View childAt2 = stickerContainer2.getChildAt(i2);
                    // fontKey takes the text of the last sticker with a visible border. When none
                    // has a border, the value from an earlier bind is kept.
                    if (childAt2 instanceof EditableStickerView && ((EditableStickerView) childAt2).getBorderVisibility()) {
                        fontKey = ((EditableStickerView) childAt2).getText();
                    }
                }
                gradientHolder.label.setText(fontKey);

                // The listener captures the position at bind time. The click still reads the
                // holder's current adapter position for gradientPosition.
                gradientHolder.label.setOnClickListener(view -> this.onGradientClick(gradientHolder, adapterPosition, view));

                if (gradientPosition == adapterPosition) {
                    gradientHolder.label.setBackgroundResource(ResourceIds.selectedBorder);
                } else {
                    gradientHolder.label.setBackgroundResource(ColorRes.itemBackground);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindGradient((GradientHolder) viewHolder, i);
        }

        class GradientHolder extends RecyclerView.ViewHolder {
            private final TextView label;

            GradientHolder(View view) {
                super(view);
                label = view.findViewById(ViewIds.itemPreview);
                label.setTextColor(context.getResources().getColor(ColorRes.itemTextColor));
            }
        }
    }

    class BlurBackgroundTask extends AsyncTask {
        private final int level;

        BlurBackgroundTask(int i) {
            level = i;
        }

        protected Bitmap blur(String... strings) {
            // Level 0 reuses the original bitmap as the result. Any other level produces a new
            // blurred bitmap with a 0.3 factor.
            if (level == 0) {
                processedBitmap = backgroundBitmap;
            } else {
                processedBitmap = blurBitmap(backgroundBitmap, 0.3f, level);
            }
            // The result is handed over through the processedBitmap field, not the return value.
            // applyBackground ignores its argument and reads the field.
            return null;
        }

        protected void applyBackground(Bitmap bitmap) {

            // This runs on the UI thread after blur has finished, so processedBitmap is already
            // assigned.
            backgroundLayout.setBackgroundDrawable(new BitmapDrawable(processedBitmap));

        }

        @Override
        protected Object doInBackground(Object[] objArr) {
            return blur((String[]) objArr);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Object[] objArr) {
            reportProgress((String[]) objArr);
        }

        @Override
        protected void onPostExecute(Object obj) {
            applyBackground((Bitmap) obj);
        }

        protected void reportProgress(String... strArr) {
        }
    }

    private int smaller(int i, int i2) {
        return Math.min(i, i2);
    }

    private class FontDownloadTask extends AsyncTask {
        int position;
        private final View target;
        private final ArtItem item;

        FontDownloadTask(ArtItem gradientEntry, View target, int position, CardView card) {
            // The card is stored in the activity field, not in the task. A second task would
            // redirect the first task's show and hide calls to its own card.
            fontCard = card;
            item = gradientEntry;
            this.position = position;
            this.target = target;
        }

        public String downloadFont(String... strArr) {
            try {
                URLConnection openConnection = (HttpURLConnection) new URL(item.getSource()).openConnection();
                openConnection.connect();
                InputStream inputStream = openConnection.getInputStream();
                // The local file name is the last path segment of the source URL. For example,
                // ".../fonts/font7.ttf" is stored as "font7.ttf" in presetFontsDir.
                File file = new File(presetFontsDir, item.getSource().substring(item.getSource().lastIndexOf("/") + 1));
                // An existing file of that name is removed so the download replaces it entirely.
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = inputStream.read(bArr);
                    // A read result of -1 marks the end of the stream. Only then is the path
                    // returned, and that path is what marks success.
                    if (read == -1) {
                        String absolutePath = file.getAbsolutePath();
                        return absolutePath;
                    }
                    fileOutputStream.write(bArr, 0, read);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while connecting or copying yields null. onDownloaded then only
                // hides the card and clears isLoading.
                return null;
            }
        }

        protected void onDownloaded(String str) {
            super.onPostExecute(str);
            try {
                // The card is hidden and isLoading cleared whether the download succeeded or not,
                // so the font list becomes tappable again.
                fontCard.setVisibility(View.GONE);
                isLoading = false;
                if (str != null) {
                    // Downloadable fonts sit after the preset ones, so the adapter position minus
                    // the preset count gives the index into the downloaded thumbnails. With 2
                    // presets, position 3 picks downloadedFontThumbs[1].
                    item.setThumbnail(AssetCatalog.downloadedFontThumbs[position - AssetCatalog.presetFontThumbs.length]);
                    // Marking the entry "offline" makes the next tap on it take the local-file
                    // branch in onFontClick instead of downloading again.
                    item.setSource("offline");
                    item.setLocked(false);

                    fontAdapter.notifyItemChanged(position);

                    // Fonts are applied by file name, the same form used for the preset files in
                    // onFontClick.
                    String substring = str.substring(str.lastIndexOf("/") + 1);
                    ((EditableStickerView) target).setTextFont(substring);

                    ((EditableStickerView) target).setTextFontPosition(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                fontCard.setVisibility(View.VISIBLE);
                isLoading = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            return downloadFont((String[]) objArr);
        }

        @Override
        protected void onPostExecute(Object obj) {
            onDownloaded((String) obj);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onTouchDown(View view) {
        // Only touch-down changes the selection. The other gesture callbacks do nothing on this
        // screen.
        updateSelectionViews(view);
    }

    @Override
    public void onTouchMove(View view) {

    }

    @Override
    public void onTouchUp(View view) {

    }

    @Override
    public void onScaleUp(View view) {

    }

    @Override
    public void onDelete(View view) {

    }

    @Override
    public void onScaleDown(View view) {

    }

    @Override
    public void onScaleMove(View view) {

    }

    @Override
    public void onRotateUp(View view) {

    }

    @Override
    public void onRotateDown(View view) {

    }

    @Override
    public void onRotateMove(View view) {

    }

    @Override
    public void onBack(boolean z) {
        // Leaving the text field with back goes through the shared text-back handling, whatever
        // the flag says.
        handleTextBack();
    }

    @Override
    public void onDismiss() {
    }

    private String fetchDownloads(String str) {
        // The key is not used. The result depends only on downloadFiles.
        return downloadFiles();
    }

    private Uri saveSnapshot(String str) {
        // The path argument is not used. The saved image is always snapshotBitmap, stamped with
        // lastSnapshotTime.
        return MediaStoreUtils.saveBitmap(getApplicationContext(), snapshotBitmap, lastSnapshotTime, disposables);
    }

    /**
     * These static forwarders let code outside the class call the private loaders and savers of a
     * given activity instance. Each one passes its argument through unchanged.
     */
    public static String fetchDownloadsFor(FancyActivity activity, String key) {
        return activity.fetchDownloads(key);
    }

    public static String loadCatalogFor(FancyActivity activity, String key) {
        return activity.loadCatalog(key);
    }

    public static Bitmap loadRotatedBitmapFor(FancyActivity activity, String path) {
        return activity.loadRotatedBitmap(path);
    }

    public static Uri saveSnapshotFor(FancyActivity activity, String path) {
        return activity.saveSnapshot(path);
    }

    public static String loadSelectedFrameFor(FancyActivity activity, String key) {
        return activity.loadSelectedFrame(key);
    }

    public static String loadBackgroundImageFor(FancyActivity activity, String path) {
        return activity.loadBackgroundImage(path);
    }

}

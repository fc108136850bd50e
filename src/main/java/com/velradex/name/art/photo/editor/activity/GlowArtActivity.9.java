package com.velradex.name.art.photo.editor.activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import adapter.EditorOptionAdapter;
import app.photo.backgrounds.BackgroundPickerFragment;
import app.resources.ActivityCallback;
import app.resources.AnimRes;
import app.resources.ArtItem;
import resources.ColorRes;
import app.resources.EditorCallback;
import resources.LayoutIds;
import app.resources.ResourceIds;
import resources.ResourceListener;
import resources.ResourceLists;
import app.resources.StickerView2;
import app.resources.StringRes;
import app.resources.ViewIds;

import sticker.EditableStickerView;

import app.sticker.ui.StickerCategoryFragment;

public class GlowArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditorOptionAdapter.OnDotListener, EditableStickerView.StickerListener, EditorCallback, ResourceListener, BackgroundPickerFragment.Listener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener {
    public int[] colorPalette;
    private final ArrayList fontItems;
    private final int[] colorValues;
    private final String[] fontAssetNames;
    private final int maxItems;
    private final util.CancelChecker cancelChecker;
    ArrayList filterList;
    private Animation slideAnimation;
    int boundsWidth;
    Bitmap bitmap;
    private boolean busy;
    private boolean fontDownloading;
    private int gradientPosition;
    private File fontsDir;
    private int previousPresetIndex;
    private int currentSlot;
    private int selectedPresetIndex;
    private int previousIndex;
    ImageView backImage;
    private CardView progressCard;
    private RelativeLayout mainLayer;
    RelativeLayout bottomPanel;
    private RelativeLayout stickerContainer;
    private FontAdapter fontAdapter;
    private ImageView bottomImage;
    ImageView doneImage;
    private int glowColorIndex;
    private ImageView fontPreviewView;
    private RecyclerView brushRecycler;
    private StickerView2 activeSticker;
    RecyclerView fontRecycler;

    private Animation fadeInAnimation, fadeOutAnimation;
    private ArrayList imageList;
    private View overlayView;
    private Bitmap maskBitmap;
    private int cachedCount;

    public class ColorAdapter2 extends RecyclerView.Adapter {
        private final Context context;
        ColorAdapter2(Context context) {
            this.context = context;
        }
        class ColorViewHolder extends RecyclerView.ViewHolder {
            private final TextView previewText;
            private final RelativeLayout selectionFrame;

            ColorViewHolder(View view) {
                super(view);
                previewText = (TextView) view.findViewById(ViewIds.primaryViewId);
                selectionFrame = view.findViewById(ViewIds.secondaryViewId);
                previewText.setTextColor(context.getResources().getColor(ColorRes.colorText));
            }
        }

        private void onColorItemClick(final ColorViewHolder holder, final int position, View view) {
            previousIndex = gradientPosition;
            gradientPosition = holder.j();
            k(previousIndex);
            k(holder.j());
            int childCount = stickerContainer.getChildCount();
            for (int k = 0; k < childCount; k++) {
                View childAt = stickerContainer.getChildAt(k);
                if ((childAt instanceof EditableStickerView)) {
                    EditableStickerView sticker = (EditableStickerView) childAt;
                    if (sticker.getBorderVisibility()) {
                        // The position indexes both palettes in parallel, so colorPalette2 must be
                        // at least as long as colorPalette1, which sets the item count.
                        sticker.setGradientColors(EditorConfig.colorPalette1[position], EditorConfig.colorPalette2[position]);
                        sticker.setGradientPosition(position);
                        sticker.setEffect("gradient");
                    }
                }
            }
            // The description numbers gradients from 1, so position 0 is read as gradient 1.
            holder.previewText.setContentDescription(GlowArtActivity.this.context.getResources().getString(StringRes.gradientDescPrefix) + (gradientPosition + 1));
        }

        public void bindColor(ColorViewHolder holder, int position) {
            int index = holder.j();
            try {
                int[] colors = new int[]{EditorConfig.colorPalette1[index], EditorConfig.colorPalette2[index]};
                float[] positions = new float[]{0.0f, 1.0f};
                TextPaint textPaint = new TextPaint(1);
                textPaint.setTextSize(80.0f);
                textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/designfont1.otf"));
                // The gradient runs vertically over 50 px and mirrors beyond that. With 80 px
                // text, the lower part of each glyph repeats the colours in reverse.
                textPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, colors, positions, Shader.TileMode.MIRROR));
                holder.previewText.getPaint().set(textPaint);
                String text = null;
                int childCount = stickerContainer.getChildCount();
                for (int l = 0; l < childCount; l++) {
                    View childAt = stickerContainer.getChildAt(l);
                    // The preview text comes from the last bordered sticker in child order. If
                    // none is bordered, the text stays null.
                    if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                        text = ((EditableStickerView) childAt).getText();
                    }
                }
                holder.previewText.setText(text);
                holder.previewText.setOnClickListener(view -> onColorItemClick(holder, index, view));
                if (gradientPosition == index) {
                    holder.previewText.setBackgroundResource(ResourceIds.selectedBackground);
                } else {
                    holder.previewText.setBackgroundResource(ColorRes.colorUnselected);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.colorItemLayout, parent, false);
            return new ColorViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return EditorConfig.colorPalette1.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindColor((ColorViewHolder) holder, position);
        }
    }

    public class FontAdapter extends RecyclerView.Adapter {
        class FontViewHolder extends RecyclerView.ViewHolder {
            private final ImageView thumbImage;
            private final RelativeLayout selectionFrame;
            private final CardView progressCard;

            FontViewHolder(View view) {
                super(view);
                thumbImage = (ImageView) view.findViewById(ViewIds.primaryViewId);
                selectionFrame = view.findViewById(ViewIds.secondaryViewId);
                progressCard = view.findViewById(ViewIds.cardViewId);
            }
        }

        FontAdapter() {}

        private void onFontItemClick(final FontViewHolder holder, final int position, View view) {
            try {
                // fontDownloading is set in onPreExecute and cleared in applyDownloadedFont, so
                // only one download runs at a time and other clicks just show a message.
                if (fontDownloading) {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.busyMessage), Toast.LENGTH_SHORT).show();
                } else {
                    previousIndex = currentSlot;
                    currentSlot = holder.j();
                    k(previousIndex);
                    k(holder.j());
                    ArtItem item = (ArtItem) fontItems.get(holder.j());
                    int childCount = stickerContainer.getChildCount();
                    // Items whose source is not "offline" hold a URL in getSource(), which
                    // FontDownloadTask opens directly.
                    if (item.getSource().equals("offline")) {
                        for (int i = 0; i < childCount; i++) {
                            View childAt = stickerContainer.getChildAt(i);
                            if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                                // The first two positions are bundled asset fonts named in
                                // fontAssetNames. Later positions are looked up among the files
                                // already saved in fontsDir.
                                if (position < 2) {
                                    ((EditableStickerView) childAt).setTextFont(fontAssetNames[position]);
                                    ((EditableStickerView) childAt).setTextFontPosition(currentSlot);
                                } else {
                                    // Every file whose name contains "font" plus the 1-based
                                    // position is applied, so the last match in listFiles() order
                                    // wins. Position 2 matches "font3" but also "font30".
                                    for (File file : fontsDir.listFiles()) {
                                        String fontName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
                                        if (fontName.contains("font" + (position + 1))) {
                                            ((EditableStickerView) childAt).setTextFont(fontName);
                                            ((EditableStickerView) childAt).setTextFontPosition(currentSlot);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // The font is not on the device yet: download it and apply it to the last child view
                        View latestView = null;
                        for (int m = 0; m < childCount; m++) {
                            latestView = stickerContainer.getChildAt(m);
                        }
                        // The font is applied to the last child of the container, not to the
                        // bordered sticker. An empty container leaves latestView null, and the
                        // cast in applyDownloadedFont then fails inside its try.
                        new FontDownloadTask(item, latestView, currentSlot, holder.progressCard).execute(new String[0]);
                    }
                }
                // The font description also uses 1-based numbering, based on the slot stored by
                // the latest click.
                holder.thumbImage.setContentDescription(context.getResources().getString(StringRes.fontDescPrefix) + (currentSlot + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void bindFont(FontViewHolder holder, int position) {
            try {
                ArtItem item = (ArtItem) fontItems.get(position);
                c2.c_2.t(getApplicationContext()).q(item.getThumbUrl()).D0(holder.thumbImage);
                holder.thumbImage.setOnClickListener(view -> onFontItemClick(holder, position, view));
                if (currentSlot == position) {
                    holder.selectionFrame.setBackgroundResource(ResourceIds.selectedBackground);
                } else {
                    holder.selectionFrame.setBackgroundResource(ColorRes.colorUnselected);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.fontItemLayout, parent, false);
            return new FontViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return fontItems.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFont((FontViewHolder) holder, position);
        }
    }

    private class FontDownloadTask extends AsyncTask {
        private final ArtItem fontItem;
        private final View targetView;
        int position;

        FontDownloadTask(ArtItem item, View target, int pos, final CardView cardView) {
            // This writes the activity's progressCard field, not a task field. onPreExecute and
            // applyDownloadedFont both show and hide whichever card the most recent task stored.
            progressCard = cardView;
            fontItem = item;
            position = pos;
            targetView = target;
        }

        public String downloadFont(String... urls) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(fontItem.getSource()).openConnection();
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                // The local file name is the last path segment of the URL. An existing file with
                // that name is deleted so the new content replaces it rather than mixing with it.
                File fontFile = new File(fontsDir,fontItem.getSource().substring(fontItem.getSource().lastIndexOf("/") + 1));
                if (fontFile.exists()) {
                    fontFile.delete();
                }
                FileOutputStream fileOutput = new FileOutputStream(fontFile);
                byte[] buffer = new byte[1024];
                while (true) {
                    int bytesRead = inputStream.read(buffer);
                    if (bytesRead == -1) {
                        // read() returning -1 marks the end of the stream, and only then is the
                        // full path returned. Any exception returns null, which
                        // applyDownloadedFont treats as a failed download.
                        return fontFile.getAbsolutePath();
                    }
                    fileOutput.write(buffer, 0, bytesRead);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void applyDownloadedFont(String fontPath) {
            // The base onPostExecute is called first because this method is invoked from
            // onPostExecute with the result.
            super.onPostExecute(fontPath);
            try {
                // The flag is cleared first, so font clicks are accepted again even if a later
                // step throws or the download returned null.
                fontDownloading = false;
                progressCard.setVisibility(View.GONE);
                if (fontPath != null) {
                    // The downloaded font's resource id is looked up by the slot position minus
                    // the number of offline fonts. For example, with 2 offline fonts, slot 5 reads
                    // FONT_RES_IDS[3]. Any position below that count gives a negative index, and
                    // the catch below absorbs the exception.
                    fontItem.setFontResId(ResourceLists.FONT_RES_IDS[position - ResourceLists.OFFLINE_FONT_IDS.length]);
                    // Marking the item "offline" sends the next click on this slot down the
                    // local-file branch instead of downloading again.
                    fontItem.setSource("offline");
                    fontItem.setOnline(false);
                    fontAdapter.k(position);
                    // The sticker receives only the file name, the same form used for fonts found
                    // in fontsDir in onFontItemClick.
                    String fontFileName = fontPath.substring(fontPath.lastIndexOf("/") + 1);
                    ((EditableStickerView) targetView).setTextFont(fontFileName);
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
                progressCard.setVisibility(View.VISIBLE);
                fontDownloading = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] urls) {
            // The String[] cast relies on execute() being called with a String array, as in
            // onFontItemClick. The URL actually comes from fontItem, not from this argument.
            return downloadFont((String[]) urls);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyDownloadedFont((String) result);
        }
    }

    public class PresetAdapter extends RecyclerView.Adapter {
        private final Context context;
        private final int[] colors;
        private final String[] labels;
        private Animation fadeAnimation;
        private LayoutInflater inflater;
        int itemLayoutId;

        PresetAdapter(Context context, int[] colors, String[] labels) {
            this.context = context;
            this.colors = colors;
            this.labels = labels;
            fadeAnimation = AnimationUtils.loadAnimation(context, AnimRes.fadeIn);
            initInflater();
        }

        private void initInflater() {
            inflater = LayoutInflater.from(context);
            fadeAnimation = AnimationUtils.loadAnimation(context, AnimRes.fadeIn);
            itemLayoutId = LayoutIds.presetItemLayout;
        }

        public class PresetViewHolder extends RecyclerView.ViewHolder {
            private final ImageView thumbImage;
            private final ImageView selectedMark;
            private final TextView labelText;

            public PresetViewHolder(View view) {
                super(view);
                thumbImage = view.findViewById(ViewIds.thumbViewId);
                selectedMark = (ImageView) view.findViewById(ViewIds.selectedMarkViewId);
                labelText = view.findViewById(ViewIds.labelViewId);
            }
        }

        private void onPresetItemClick(final PresetViewHolder holder, final int position, View view) {
            try {
                previousPresetIndex = selectedPresetIndex;
                selectedPresetIndex = holder.j();
                k(previousPresetIndex);
                k(holder.j());
                holder.thumbImage.startAnimation(fadeAnimation);
                holder.thumbImage.setContentDescription(labels[position]);
                // A new listener replaces the previous one on the shared fadeAnimation on every
                // click. Only the latest clicked position is reported when the animation ends.
                fadeAnimation.setAnimationListener(new StyleAnimationListener(this, position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void bindPreset(PresetViewHolder holder, int position) {
            int index = holder.j();
            // Index 0 is the "none" entry with a fixed icon and label colour. Every other index
            // reads imageList and colorPalette at the same index, so both need at least as many
            // entries as colors.
            if (index == 0) {
                holder.thumbImage.setImageResource(ResourceIds.noneIcon);
                holder.labelText.setText(labels[index]);
                holder.labelText.setTextColor(getResources().getColor(ColorRes.labelColor));
            } else {
                holder.thumbImage.setImageBitmap((Bitmap) imageList.get(index));
                holder.labelText.setText(labels[index]);
                holder.labelText.setTextColor(colorPalette[index]);
            }
            holder.thumbImage.setOnClickListener(view -> onPresetItemClick(holder, index, view));
            if (selectedPresetIndex == index) {
                if (index == 0) {
                    // The image is cleared before the icon is set again, so a selected "none" cell
                    // always redraws its icon.
                    holder.thumbImage.setImageResource(0);
                    holder.selectedMark.setVisibility(View.VISIBLE);
                    holder.thumbImage.setImageResource(ResourceIds.noneIcon);
                } else {
                    holder.selectedMark.setVisibility(View.VISIBLE);
                }
            } else {
                holder.selectedMark.setVisibility(View.INVISIBLE);
                if (index == 0) {
                    holder.thumbImage.setImageResource(ResourceIds.noneIcon);
                }
            }
        }

        @Override
        public PresetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(itemLayoutId, parent, false);
            return new PresetViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return colors.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPreset((PresetViewHolder) holder, position);
        }
    }

    // Sizes every item so that all items share the available width or height equally
    public static class SpanningLinearLayoutManager extends LinearLayoutManager {
        private RecyclerView.LayoutParams applyItemSize(RecyclerView.LayoutParams params) {
            if (y2() == LinearLayoutManager.HORIZONTAL) {
                // Each item gets an equal share of the width after padding, rounded to the nearest
                // pixel. For example, 1000 px over 3 gives 333, and 1000 px over 4 gives 250.
                params.width = (int) Math.round(((double) getHorizontalSpace()) / ((double) i0()));
            } else if (y2() == LinearLayoutManager.VERTICAL) {
                // In the vertical case, the height is shared in the same way after top and bottom
                // padding.
                params.height = (int) Math.round(((double) getVerticalSpace()) / ((double) i0()));
            }
            return params;
        }

        public SpanningLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public boolean u() {
            return false;
        }

        @Override
        public boolean v() {
            return false;
        }

        private int getHorizontalSpace() {
            return u0() - getPaddingRight() - getPaddingLeft();
        }

        private int getVerticalSpace() {
            return g0() - getPaddingBottom() - getPaddingTop();
        }

        @Override
        public RecyclerView.LayoutParams N() {
            // Every way of creating layout params goes through applyItemSize, so no item keeps its
            // own width or height along the layout axis.
            return applyItemSize(super.N());
        }

        @Override
        public RecyclerView.LayoutParams O(Context context, AttributeSet attrs) {
            return applyItemSize(super.O(context, attrs));
        }

        @Override
        public RecyclerView.LayoutParams P(ViewGroup.LayoutParams params) {
            return applyItemSize(super.P(params));
        }

        @Override
        public boolean w(RecyclerView.LayoutParams layoutParams) {
            return super.w(layoutParams);
        }
    }

}

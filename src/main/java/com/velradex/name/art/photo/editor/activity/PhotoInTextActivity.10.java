package com.velradex.name.art.photo.editor.activity;
import android.app.Dialog;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import app.resources.ColorRes;
import app.resources.EditorCallback;
import app.resources.LayoutIds;
import app.resources.MediaStoreUtils;
import app.resources.ResourceIds;
import app.resources.StringRes;
import app.resources.TemplateItem;
import app.resources.ViewIds;

import n7.EditableStickerView;

import app.sticker.ui.StickerCategoryFragment;

import adapter.EditorOptionAdapter;

import app.network.NetworkUtils;

public class PhotoInTextActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorOptionAdapter.OnDotListener, EditorCallback, app.photo.backgrounds.BackgroundPickerFragment.Listener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, AdapterView.OnItemSelectedListener, EditTextBackEvent.BackListener {

    RelativeLayout backgroundLayout;
    private final SparseArray bitmapCache;

    private  long animationStartTime;
    private  Bitmap cachedBitmap;
    private  String imagePath;
    private Bitmap backgroundBitmap, blurredBitmap;
    private String currentText2;
    int currentStyle2;
    private  RelativeLayout stickerContainer;
    private boolean alignLeft;
    private boolean editing;
    private  CardView downloadCard;
    private String[] categoryNames;
    private  CardView toolCard;
    private  LinearLayout bottomLayout2;
    private  int blurLevel, fontPosition, gradientPosition;
    private int blurRadius;
    private int selectedCategory;
    private  int previousFont;
    private  boolean busy;
    private Dialog dialog;
    ImageView imageView;
    ArrayList items;
    private final u7.SaveSettings saveSettings;
    private final String[] builtInFontNames;

    private final ArrayList categoryItems;
    private final ArrayList fontItemList;
    private FontAdapter fontAdapter;
    private  File fontDir;
    private boolean downloading;
    private View borderView;

    public static Bitmap bitmapFromPath(PhotoInTextActivity activity, String filePath) { return activity.loadRotatedBitmap(filePath); }
    public static String labelFromPath(PhotoInTextActivity activity, String path) { return activity.getLabel(path); }

    public static Uri uriFromPath(PhotoInTextActivity activity, String path) { return activity.getImageUri(path); }
    public static String decodeBackgroundFor(PhotoInTextActivity activity, String p) { return activity.decodeBackgroundBitmap(p); }
    public static String loadStickerFor(PhotoInTextActivity activity, String params) { return activity.loadStickerBitmap(params); }
    public static String loadSecondaryFor(PhotoInTextActivity activity, String p) { return activity.loadSecondaryBitmap(p); }
    public static String loadResourcesFor(PhotoInTextActivity activity, String p) { return activity.loadResources(p); }
    public static String loadFrameFor(PhotoInTextActivity activity, String p) { return activity.loadSelectedFrame(p); }
    public static String loadImageFor(PhotoInTextActivity activity, String p) { return activity.loadImageBitmap(p); }

    private String getLabel(String s) {
        return downloadFiles();
    }

    private Uri getImageUri(String s) {
        return MediaStoreUtils.saveImage(getApplicationContext(), cachedBitmap, animationStartTime, saveSettings);
    }

    public Bitmap mirrorBitmap(Bitmap source) {
        Matrix m = new Matrix();
        // An x scale of -1 flips left to right. createBitmap moves the result back to the origin
        // and returns a new bitmap of the same width and height, with filtering on.
        m.preScale(-1, 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
    }

    public class CategoryAdapter extends RecyclerView.Adapter {

        private final int[] cardColors = {
                Color.parseColor("#FF82B1FF"),
                Color.parseColor("#FFB9F6CA"),
                Color.parseColor("#FFFF9E80"),
                Color.parseColor("#80D8FF"),
                Color.parseColor("#A7FFEB"),
        };

        private final int[] labelColors = {
                Color.parseColor("#9FE6F5"),
                Color.parseColor("#F5CEA6"),
                Color.parseColor("#F5CFC8"),
                Color.parseColor("#DFC5F6"),
                Color.parseColor("#CEF8AFD1"),
                Color.parseColor("#B99EE8D0"),
        };

        /**
         * Any current selection is cleared first, whichever branch follows.
         */
        private void onCategoryClick(CategoryViewHolder viewHolder, final int position, View v) {
            try {

                hideAllBorders();
                clearEditState();

                viewHolder.cardView.setContentDescription(categoryNames[position]);
                if (busy) {
                    Toast.makeText(getApplicationContext(), PhotoInTextActivity.this.activityContext.getResources().getString(StringRes.busyMessage), Toast.LENGTH_SHORT).show();
                } else {
                    // The item is looked up by current adapter position, while selectedCategory
                    // stores the position captured at bind time.
                    TemplateItem item = (TemplateItem) categoryItems.get(viewHolder.getAdapterPosition());
                    selectedCategory = position;
                    // Offline categories open the dialog without a network check. Other categories
                    // require a connection, or else they only show the error toast.
                    if (item.getSource().equals("offline")) {
                        showStickerTextDialog(position);
                    } else if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                        try {
                            showStickerCard(viewHolder.frameCard);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), activityContext.getResources().getString(StringRes.networkErrorMessage), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        CategoryAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            try {
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
                int index = categoryViewHolder.getAdapterPosition();
                TemplateItem item = (TemplateItem) categoryItems.get(categoryViewHolder.getAdapterPosition());

                // Both color arrays are indexed with the same modulo over cardColors' five
                // entries, so position 7 uses index 2 in each array.
                int colorIndex = index % cardColors.length;

                categoryViewHolder.title.setBackgroundColor(labelColors[colorIndex]);
                categoryViewHolder.cardView.setCardBackgroundColor(cardColors[colorIndex]);

                categoryViewHolder.title.setText(categoryNames[index]);

                Glide.with(getApplicationContext()).load(item.getThumbnail()).into(categoryViewHolder.image);

                // The lambda captures index as it was at bind time.
                categoryViewHolder.cardView.setOnClickListener(v -> CategoryAdapter.this.onCategoryClick(categoryViewHolder, index, v));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.categoryItemLayout, parent, false);
            return new CategoryViewHolder(view);
        }


        @Override
        public int getItemCount() {
            return categoryItems.size();
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {
            private final CardView frameCard;
            private final CardView cardView;
            private final ImageView image;
            private final TextView title;


            CategoryViewHolder(View view) {
                super(view);
                this.frameCard = (CardView) view.findViewById(ViewIds.cardId);
                this.cardView = (CardView) view.findViewById(ViewIds.frameCardId);
                this.image = (ImageView) view.findViewById(ViewIds.imageId);
                this.title = (TextView) view.findViewById(ViewIds.titleId);
            }
        }
    }

    /**
     * SparseArray.get returns null for a missing key, so this returns null for an index that was
     * never stored.
     */
    public Fragment getFragment(int i) {
        return (Fragment) bitmapCache.get(i);
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the first spinner entry selects left alignment. Every other entry clears it.
        this.alignLeft = position == 0;
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    public class FontAdapter extends RecyclerView.Adapter {


        private void onFontClick(FontViewHolder viewHolder, final int position, View view) {
            try {
                // Font taps are refused while a download runs. The flag is set in onPreExecute and
                // cleared in onFontDownloaded, both on the UI thread.
                if (PhotoInTextActivity.this.downloading) {
                    Toast.makeText(getApplicationContext(), PhotoInTextActivity.this.activityContext.getResources().getString(StringRes.busyMessage), Toast.LENGTH_SHORT).show();
                } else {
                    // The old position is saved before it is overwritten so both rows rebind.
                    // bindFont highlights only the row equal to fontPosition.
                    previousFont = fontPosition;
                    fontPosition = viewHolder.getAdapterPosition();
                    notifyItemChanged(previousFont);
                    notifyItemChanged(viewHolder.getAdapterPosition());
                    ArtItem item = (ArtItem) fontItemList.get(viewHolder.getAdapterPosition());
                    // Only stickers whose border is visible are changed. A visible border is what
                    // marks a sticker as selected.
                    int childCount = stickerContainer.getChildCount();
                    String fontName;
                    View child;
                    if (item.getSource().equals("offline")) {
                        int i;
                        for (i = 0; i < childCount; i++) {
                            child = stickerContainer.getChildAt(i);
                            if (child instanceof EditableStickerView) {
                                if (((EditableStickerView) child).getBorderVisibility()) {
                                    // The first two rows map directly to builtInFontNames. Later
                                    // rows are matched by file name in fontDir, so row 4 looks for
                                    // a name containing "font5".
                                    if (position < 2) {
                                        ((EditableStickerView) child).setTextFont(builtInFontNames[position]);
                                        ((EditableStickerView) child).setTextFontPosition(fontPosition);
                                    } else {
                                        for (File file : fontDir.listFiles()) {
                                            fontName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
                                            if (fontName.contains("font" + (position + 1))) {
                                                ((EditableStickerView) child).setTextFont(fontName);
                                                ((EditableStickerView) child).setTextFontPosition(fontPosition);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // the source is a download URL here; the font goes to the last child of the container
                        View targetView = null;
                        for (int i = 0; i < childCount; i++) {
                            targetView = stickerContainer.getChildAt(i);
                        }
                        // fontPosition is the row's adapter position. onFontDownloaded subtracts
                        // the offline font count from it, so downloadable rows must come after
                        // every offline row. For example, with 10 offline ids, row 12 reads
                        // FONT_RES_IDS[2].
                        new FontDownloadTask(item, targetView, fontPosition, viewHolder.card).execute(new String[0]);
                    }
                }
                // This runs even when the busy toast was shown. In that case fontPosition is
                // unchanged and the description still shows the 1-based current font.
                viewHolder.thumbnail.setContentDescription(PhotoInTextActivity.this.activityContext.getResources().getString(StringRes.fontDescription) + (fontPosition + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        FontAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            bindFont((FontViewHolder) viewHolder, position);
        }

        public void bindFont(final FontViewHolder fontViewHolder, final int position) {
            try {
                final ArtItem item = (ArtItem) fontItemList.get(position);
                Glide.with(getApplicationContext()).load(item.getThumbnail()).into(fontViewHolder.thumbnail);
                fontViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bound position picks the built-in font or file token. onFontClick
                        // reads getAdapterPosition for fontPosition and the item.
                        FontAdapter.this.onFontClick(fontViewHolder, position, v);
                    }
                });
                // Exactly one row, the one equal to fontPosition, gets the selected background.
                // All others are reset, because recycled holders keep their old background.
                if (fontPosition == position) {
                    fontViewHolder.container.setBackgroundResource(ResourceIds.selectedBackground);
                } else {
                    fontViewHolder.container.setBackgroundResource(ColorRes.unselectedBackground);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.fontItemLayout, parent, false);
            return new FontViewHolder(view);
        }


        @Override
        public int getItemCount() {
            return PhotoInTextActivity.this.fontItemList.size();
        }

        class FontViewHolder extends RecyclerView.ViewHolder {
            private final CardView card;
            private final RelativeLayout container;
            private final ImageView thumbnail;


            FontViewHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(ViewIds.thumbnailId);
                this.container = (RelativeLayout) view.findViewById(ViewIds.containerId);
                this.card = (CardView) view.findViewById(ViewIds.cardId);
            }
        }
    }

    public class GradientAdapter extends RecyclerView.Adapter {

        private final Context context;

        private void onGradientClick(GradientViewHolder gradientViewHolder, final int position, View view) {
            // previousFont is shared with the font adapter and used here only as scratch for the
            // old gradient row, so both rows can rebind.
            previousFont = gradientPosition;
            gradientPosition = gradientViewHolder.getAdapterPosition();
            notifyItemChanged(previousFont);
            notifyItemChanged(gradientViewHolder.getAdapterPosition());
            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = stickerContainer.getChildAt(i);
                if (child instanceof EditableStickerView) {
                    EditableStickerView editableStickerView = (EditableStickerView) child;
                    if (editableStickerView.getBorderVisibility()) {
                        // The same position indexes both palettes. getItemCount uses
                        // colorPalette1.length, so colorPalette2 must be at least that long.
                        editableStickerView.setGradientColors(EditorConfig.colorPalette1[position], EditorConfig.colorPalette2[position]);
                        editableStickerView.setGradientPosition(position);
                        editableStickerView.setColorMode("gradient");
                    }
                }
            }
            gradientViewHolder.label.setContentDescription(PhotoInTextActivity.this.activityContext.getResources().getString(StringRes.gradientDescription) + (gradientPosition + 1));
        }

        public void bindGradient(final GradientViewHolder gradientViewHolder, final int position) {
            // The adapter position, not the bind parameter, picks the palette pair and is captured
            // for the click.
            final int index = gradientViewHolder.getAdapterPosition();
            try {
                int[] gradientColors = new int[]{EditorConfig.colorPalette1[index], EditorConfig.colorPalette2[index]};
                float[] stops = new float[]{0, 1};
                // Flag 1 is Paint.ANTI_ALIAS_FLAG.
                TextPaint textPaint = new TextPaint(1);
                textPaint.setTextSize(80);
                textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/designfont1.otf"));
                // The gradient runs vertically over 50 px and MIRROR reflects it beyond that. With
                // 80 px text it goes color1 to color2 by y=50, then starts back toward color1.
                textPaint.setShader(new LinearGradient(0, 0, 0, 50, gradientColors, stops, Shader.TileMode.MIRROR));
                // Paint.set copies typeface, size and shader into the label's own paint, replacing
                // what the layout set.
                gradientViewHolder.label.getPaint().set(textPaint);
                int childCount = stickerContainer.getChildCount();
                String str = null;
                // The preview shows the text of the last selected sticker. With no selection str
                // stays null and the label shows nothing.
                for (int i = 0; i < childCount; i++) {
                    View child = stickerContainer.getChildAt(i);
                    if (child instanceof EditableStickerView && ((EditableStickerView) child).getBorderVisibility()) {
                        str = ((EditableStickerView) child).getText();
                    }
                }
                gradientViewHolder.label.setText(str);
                gradientViewHolder.label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GradientAdapter.this.onGradientClick(gradientViewHolder, index, view);
                    }
                });
                if (gradientPosition == index) {
                    gradientViewHolder.label.setBackgroundResource(ResourceIds.selectedBackground);
                } else {
                    gradientViewHolder.label.setBackgroundResource(ColorRes.unselectedBackground);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        GradientAdapter(Context context) {
            this.context = context;

        }

        @Override
        public GradientViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.gradientItemLayout, parent, false);
            return new GradientViewHolder(view);
        }


        @Override
        public int getItemCount() {
            return EditorConfig.colorPalette1.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            bindGradient((GradientViewHolder) viewHolder, position);
        }

        class GradientViewHolder extends RecyclerView.ViewHolder {
            private final TextView label;

            GradientViewHolder(View view) {
                super(view);
                this.label = (TextView) view.findViewById(ViewIds.thumbnailId);
                RelativeLayout container = (RelativeLayout) view.findViewById(ViewIds.containerId);
                this.label.setTextColor(GradientAdapter.this.context.getResources().getColor(ColorRes.labelColor));
            }
        }
    }

    class BackgroundBlurTask extends AsyncTask {
        private final int blurRadius;

        BackgroundBlurTask(int radius) {
            this.blurRadius = radius;
        }

        protected void updateProgress(String... msg) {
        }

        @Override
        protected void onPreExecute() { }



        protected Bitmap applyBlur(String... params)       {
            // A radius of 0 skips blurring and reuses the same backgroundBitmap object.
            if (this.blurRadius == 0) {
                blurredBitmap = backgroundBitmap;
            } else {
                blurredBitmap = stackBlur(backgroundBitmap, 0.3f, this.blurRadius);
            }
            // The returned value is ignored. applyResult reads blurredBitmap, which this method
            // writes on the background thread before onPostExecute runs.
            return null;
        }


        protected void applyResult(Bitmap result) {
            backgroundLayout.setBackgroundDrawable(new BitmapDrawable(blurredBitmap));
        }


        @Override
        protected void onProgressUpdate(Object[] objArr) {
            this.updateProgress((String[]) objArr);
        }

        @Override
        protected void onPostExecute(Object obj) {
            this.applyResult((Bitmap) obj);
        }

        @Override
        protected Object doInBackground(Object[] objArr) {
            // The cast to String[] holds only because execute is called with a String[], as in new
            // String[0]. The varargs array reaches here unchanged, and any other array type would
            // throw ClassCastException.
            return this.applyBlur((String[]) objArr);
        }
    }


    @Override
    public void onDelete(View view) {
    }

    @Override
    public void onScaleDown(View view) {
    }

    @Override
    public void onScaleUp(View view) {
    }

    @Override
    public void onScaleMove(View view) {
    }

    /**
     * A touch on a sticker makes it the selected one.
     */
    @Override
    public void onTouchDown(View view) {
        onViewSelected(view);
    }

    @Override
    public void onTouchMove(View view) {
    }

    @Override
    public void onTouchUp(View view) {
    }

    @Override
    public void onRotateDown(View view) {
    }

    @Override
    public void onRotateMove(View view) {
    }

    @Override
    public void onRotateUp(View view) {
    }


    @Override
    public void onClearSelection() {
        // Hiding every border deselects all stickers, so later font and gradient taps change none
        // of them.
        hideAllBorders();
        clearEditState();
    }


    @Override
    public void onBack(boolean fromEditText) {
        clearTextFocus();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onGalleryRequested() {
        clearEditState();
        hideAllBorders();
        try {
            openGallery();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * This is the side of the largest centered square, so 1080x1920 gives 1080.
     */
    private int computeSquareSize(int width, int height) {
        return Math.min(width, height);
    }

/**
     * downloading font task
     */
    private class FontDownloadTask extends AsyncTask {
        private final ArtItem fontItem;
        int position;
        private final View targetView;

        FontDownloadTask(ArtItem item, View view, int pos, CardView cardView) {
            // The tapped row's card is stored in the activity field. onPreExecute shows it and
            // onFontDownloaded hides it.
            downloadCard = cardView;
            this.fontItem = item;
            this.position = pos;
            this.targetView = view;
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                downloadCard.setVisibility(View.VISIBLE);
                // This is set on the UI thread before doInBackground starts, so a second tap
                // during the download sees it.
                downloading = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public String downloadFont(String... strings) {
            try {
                URL url = new URL(fontItem.getSource());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                // The local name is the last URL path segment, so ".../font12.ttf" becomes
                // "font12.ttf". The offline branch later finds files by the token "font" plus the
                // 1-based row number, so that token must appear in the name.
                File fontFile = new File(fontDir, fontItem.getSource().substring(fontItem.getSource().lastIndexOf("/") + 1));
                // Any earlier file with that name is removed first, so a repeat download replaces
                // it instead of appending to it.
                if (fontFile.exists()) {
                    fontFile.delete();
                }
                FileOutputStream outputStream = new FileOutputStream(fontFile);
                byte[] buffer = new byte[1024];
                while (true) {
                    int len = inputStream.read(buffer);
                    if (len != -1) {
                        outputStream.write(buffer, 0, len);
                    } else {
                        // The path is returned only once read reports end of stream. Any exception
                        // returns null instead, and onFontDownloaded then leaves the item and the
                        // sticker unchanged.
                        return fontFile.getAbsolutePath();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onFontDownloaded(String resultFile) {
            super.onPostExecute(resultFile);
            try {
                // Cleared before the null check, so a failed download also unblocks font taps.
                PhotoInTextActivity.this.downloading = false;
                PhotoInTextActivity.this.downloadCard.setVisibility(View.GONE);
                if (resultFile != null) {
                    // After a successful download the item becomes offline. Its next tap then
                    // takes the local-file branch in onFontClick instead of downloading again.
                    fontItem.setThumbnail(AssetCatalog.FONT_RES_IDS[this.position - AssetCatalog.OFFLINE_FONT_IDS.length]);
                    fontItem.setSource("offline");
                    fontItem.setDownloadable(false);
                    fontAdapter.notifyItemChanged(this.position);

                    // The sticker gets the bare file name, as in the offline branch, not the
                    // absolute path.
                    String fileName = resultFile.substring(resultFile.lastIndexOf("/") + 1);
                    ((EditableStickerView) this.targetView).setTextFont(fileName);
                    ((EditableStickerView) this.targetView).setTextFontPosition(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            // execute(new String[0]) supplies this String[]. The parameters themselves are never
            // read, because the URL comes from fontItem.
            return this.downloadFont((String[]) objArr);
        }

        @Override
        protected void onPostExecute(Object obj) {
            this.onFontDownloaded((String) obj);
        }
    }
}

package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;

import adapter.EditorOptionAdapter;
import app.photo.backgrounds.BackgroundPickerFragment;
import app.sticker.ui.StickerCategoryFragment;
import app.resources.ActivityCallback;
import app.resources.AssetCatalog;
import resources.ColorRes;
import app.resources.DownloadTaskHelper;
import app.resources.EditorCallback;
import resources.LayoutIds;
import app.resources.StickerView2;
import app.resources.StorageModeCheck;
import app.resources.TemplateItem;
import sticker.EditableStickerView;
import zip.ZipHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

public class FancyActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener,
        EditableStickerView.StickerListener, EditorOptionAdapter.OnDotListener, EditorCallback, BackgroundPickerFragment.Listener,
        ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener {
    private final u7.a_2 disposables2;
    private int selectedIndex;
    ArrayList downloadItems;
    private final ArrayList items;
    private int selectedIndex2;
    private RecyclerView fontRecycler;
    private FontListHolder adapter;
    private final ArrayList missingStickers;
    private RelativeLayout fontPanel;
    private RecyclerView stickerRecycler;
    private Bitmap backgroundBitmap;
    private Dialog loadingDialog2;
    private File downloadDir;
    private Animation slideOutAnimation;
    private Animation slideInAnimation;
    private CardView fontCard;
    private int defaultBlur;
    private DiscreteSeekBar blurSeekBar;
    private boolean isColorBackground;
    private int blurLevel;
    private boolean isCustomImage;
    private RelativeLayout colorPanel;
    private ColorPickerSeekBar colorSeekBar;
    private boolean isDownloading;
    private boolean hasError;
    LinearLayout toolbarLayout;
    int defaultMode = 1;
    private File stickerDir;
    RelativeLayout backgroundLayout;
    private RelativeLayout containerLayout;
    private final ArrayList localPaths;
    private boolean isApplying;
    private CardView cardContainer;
    private int effectWidth;
    private int effectHeight;
    private ImageView previewImage;
    private StickerView2 editView;
    private StickerView2 activeSticker;
    private TabLayout tabLayout;
    private WeakReference activityRef;

    /**
     * Shows the dialog sized to 90% of the screen width.
     */
    private void showLoadingDialog() {
        // Any failure while building or showing the dialog is logged and the dialog stays hidden.
        try {

            int width = (getResources().getDisplayMetrics().widthPixels);

            if (loadingDialog2.getWindow() != null) {
                loadingDialog2.getWindow().setBackgroundDrawableResource(ColorRes.dialogBackground);

                // On the supported path the status bar of the activity window is hidden. Otherwise
                // the fullscreen flag is set on the dialog window.
                if (StorageModeCheck.isSupported()) {
                    WindowInsetsController insetsController = getWindow().getInsetsController();
                    if (insetsController != null) {
                        insetsController.hide(WindowInsets.Type.statusBars());
                    }
                } else {
                    loadingDialog2.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                    );
                }
            }
            View view = getLayoutInflater().inflate(LayoutIds.loadingDialog, null, false);
            loadingDialog2.setContentView(view);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

            layoutParams.copyFrom(loadingDialog2.getWindow().getAttributes());
            // The dialog is 90% of the screen width; a 1080 px wide screen gives 972 px.
            layoutParams.width = (int) ((width) * 0.9f);
            layoutParams.gravity = Gravity.CENTER;
            loadingDialog2.getWindow().setAttributes(layoutParams);
            // The dialog is shown only when it is not already showing and the activity is not
            // finishing, since showing a dialog on a finishing activity throws.
            if (loadingDialog2 != null && !loadingDialog2.isShowing() && !isFinishing()) {
                loadingDialog2.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyBlurBackground() {
        try {
            r7.b_2 observable = createObservable();
            // prepareBackground runs for each emitted string. The result is applied to the views
            // only once the stream completes.
            disposables2.d((u7.b_2) observable.l(s -> prepareBackground(this, (String) s)).r(h8.a_2.b()).m(t7.a_2.a()

                    ).s(new f8.a_2() {
                        @Override
                        protected void e() {
                            super.e();

                        }

                        public void handleValue(String s) {

                        }

                        @Override
                        public void d(Object o) {
                            handleValue((String) o);
                        }

                        @Override
                        public void a() {
                            try {

                                    // These flags record that the background is now the prepared
                                    // image rather than a color or custom image.
                                    isColorBackground = false;
                                    isApplying = false;
                                    isCustomImage = false;
                                    // A progress of 0 means no blur, so the unscaled bitmap is
                                    // shown as is.
                                    if (blurSeekBar.getProgress() == 0) {
                                        backgroundLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));

                                    } else {
                                        defaultBlur = blurSeekBar.getProgress();
                                        // The blur snaps down to a multiple of 10. Progress 47
                                        // gives blurLevel 4, and the bar is reset to 40.
                                        blurLevel = defaultBlur / 10;

                                        blurSeekBar.setProgress(blurLevel * 10);

                                        // Scaling to a fixed 400x400 keeps the blur cost the same
                                        // whatever the source size, at the price of the aspect
                                        // ratio.
                                        backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, 400, 400, true);

                                        BitmapDrawable bgDrawable = new BitmapDrawable(getResources(), blurBitmap(backgroundBitmap, 0.3f, blurLevel));
                                        backgroundLayout.setBackgroundDrawable(bgDrawable);
                                    }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void downloadZipPack() {
        isDownloading = true;
        DownloadTaskHelper.execute(new DownloadTaskHelper.DownloadCallback() {
            @Override
            public String doInBackground() {
                InputStream input;
                FileOutputStream output;
                File file;
                HttpURLConnection connection = null;
                try {
                    URL download = new URL(((TemplateItem) items.get(selectedIndex2)).getUrl());
                    connection = (HttpURLConnection) download.openConnection();
                    connection.connect();
                    // download the file
                    input = connection.getInputStream();
                    // Every pack uses the same zip file name, so each download overwrites the
                    // previous archive before it is extracted.
                    file = new File(EditorConfig.getStoragePath(getApplicationContext()), "/downloadedFile.zip");
                    try {
                        output = new FileOutputStream(file);
                        byte[] data = new byte[1024];
                        int count;
                        while ((count = input.read(data)) != -1) {
                            output.write(data, 0, count);
                        }
                        String zipFile = file.getAbsolutePath();
                        String outputDir = downloadDir.getAbsolutePath();
                        // Extraction reads the zip only after the copy loop has finished writing
                        // it.
                        ZipHelper.unzip(zipFile, outputDir, "");
                        // The index is encoded into the result so onPostExecute can find the item
                        // that was downloaded.
                        return ":" + selectedIndex2;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A null result makes onPostExecute skip the item update. Only the card is
                        // hidden and the flag reset.
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (connection != null) connection.disconnect();
                }
                return null;
            }

            public void onPostExecute(String result) {
                try {
                    // The card is hidden and isDownloading is cleared whether or not the download
                    // succeeded.
                    fontCard.setVisibility(View.GONE);
                    isDownloading = false;
                    if (result != null) {

                        try {
                            // The background result has the form ":" + index, so splitting on ':'
                            // gives an empty first part and the index second. For example ":7"
                            // gives ["", "7"] and index 7.
                            int index = Integer.parseInt(result.split(":")[1]);
                            TemplateItem item = (TemplateItem) items.get(index);
                            // Downloaded thumbnails are indexed after the built-in items. With 10
                            // built-in items and selectedIndex2 = 12, thumbnail 2 is used.
                            item.setThumbnail(AssetCatalog.downloadThumbnails[selectedIndex2 - AssetCatalog.builtInItems.length]);
                            // Marking the item offline and clearing its URL keeps it from being
                            // downloaded again on the next selection.
                            item.setType("offline");
                            item.setUrl("null");
                            item.setPosition(index);
                            downloadItems.add(item);
                            adapter.select(index);
                            renderTextSticker(index);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onResult(Object result) {
                onPostExecute((String) result);
            }
        });
    }

    private void clearEditState() {
        try {
            // Both sticker views leave edit mode and inactive state, so neither keeps its edit
            // handles after a deselect.
            if (editView != null) {
                editView.isActive = false;
                editView.setInEdit(false);
            }
            if (activeSticker != null) {
                activeSticker.setInEdit(false);
                activeSticker.isActive = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void toggleKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                // toggleSoftInput flips the keyboard state. It hides the keyboard if it is already
                // showing.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showToolbarOnly() {
        try {
            // Each panel is set to GONE before its slide-out starts, so a second call finds it
            // hidden and does not animate it again.
            if (fontPanel.getVisibility() == View.VISIBLE) {
                fontPanel.setVisibility(View.GONE);
                fontPanel.startAnimation(slideOutAnimation);
            }

            if (stickerRecycler.getVisibility() == View.VISIBLE) {
                stickerRecycler.setVisibility(View.GONE);
                stickerRecycler.startAnimation(slideOutAnimation);

            }
            if (colorPanel.getVisibility() == View.VISIBLE) {
                colorPanel.setVisibility(View.GONE);
                colorPanel.startAnimation(slideOutAnimation);

            }
            if (fontRecycler.getVisibility() == View.VISIBLE) {
                fontRecycler.setVisibility(View.GONE);
                fontRecycler.startAnimation(slideOutAnimation);
            }
            // The toolbar is animated in only when it was hidden, which avoids replaying the
            // slide-in when it is already visible.
            if (toolbarLayout.getVisibility() == View.GONE) {
                toolbarLayout.setVisibility(View.VISIBLE);
                toolbarLayout.startAnimation(slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Downloads every missing sticker into stickerDir and returns the path of the last saved file.
    private String downloadFiles() {
        InputStream input = null;

        String result = null;
        // The list is rebuilt on every call, so it only holds paths from this run.
        localPaths.clear();
        try {
            URL url;
            HttpURLConnection connection = null;
            FileOutputStream os = null;
            for (int i = 0; i < missingStickers.size(); i++) {
                File outputFile = null;
                try {
                    url = new URL((String) missingStickers.get(i));
                    connection = (HttpURLConnection) url.openConnection();
                    input = connection.getInputStream();

                    // The name keeps its leading '/'. File(stickerDir, "/a.png") still resolves to
                    // a child of stickerDir.
                    String fileName = ((String) missingStickers.get(i)).substring(((String) missingStickers.get(i)).lastIndexOf('/'));
                    outputFile = new File(stickerDir, fileName);
                    Objects.requireNonNull(outputFile.getParentFile()).mkdirs();
                    // A previous copy is removed so the new download replaces it completely.
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    os = new FileOutputStream(outputFile);
                    byte[] data = new byte[2048];
                    int count;

                    while ((count = input.read(data)) != -1) {
                        os.write(data, 0, count);
                    }
                    os.flush();

                    // Add the path to the array list
                    result = outputFile.getAbsolutePath();
                    // Only stickers that finished writing are added. Failed ones leave hasError
                    // set and the loop moves on to the next URL.
                    localPaths.add(result);

                } catch (Exception e) {

                    // Empty files left by a failed download are deleted so they are not mistaken
                    // for stickers later. Partly written, non-empty files are kept.
                    if (outputFile != null && outputFile.exists() && outputFile.length() == 0) {
                        outputFile.delete();
                    }
                    hasError = true;
                    e.printStackTrace();
                } finally {

                    if (os != null) {
                        try {
                            os.close(); // Close output stream
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (connection != null) {
                        try {
                            connection.disconnect(); // Disconnect HTTPURLConnection
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }


                    if (input != null) {
                        try {
                            input.close(); // Close input stream
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


        } catch (Throwable thrown) {
            // Anything escaping the loop is rethrown unchecked rather than returned as null.
            throw rethrow(thrown);
        }

        // The result is the path of the last successful download. It is null when the list is
        // empty or every download failed.
        return result;
    }

    private Bitmap createColorCircle(int color) {
        // The swatch is 120x120. The circles are centered at (55, 55), so even the 55 px radius
        // stays inside it.
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        Bitmap newbitmap = bitmap.copy(bitmap.getConfig(), true);
        Canvas canvas = new Canvas(newbitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        Paint strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setAntiAlias(true);

        // Only when both effect dimensions are at least 1500 are the larger circles used.
        // Otherwise a smaller swatch is drawn.
        if (effectWidth >= 1500 && effectHeight >= 1500) {
            // The white circle is drawn first and the color on top, leaving a white ring 5 px wide
            // here.
            canvas.drawCircle(55, 55, 55, strokePaint);
            canvas.drawCircle(55, 55, 50, paint);

        } else {
            // Here the ring is 3 px wide (38 minus 35).
            canvas.drawCircle(55, 55, 38, strokePaint);
            canvas.drawCircle(55, 55, 35, paint);
        }


        return newbitmap;
    }

}

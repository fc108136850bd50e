package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import app.photo.backgrounds.BackgroundPickerFragment;
import app.resources.ActivityCallback;
import app.resources.AssetCatalog;
import resources.ColorRes;
import app.resources.DownloadTaskHelper;
import app.resources.EditorCallback;
import resources.LayoutIds;
import app.resources.StickerView2;
import app.resources.StorageModeCheck;
import app.resources.TemplateItem;
import app.sticker.ui.StickerCategoryFragment;
import adapter.EditorOptionAdapter;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;
import observers.ResultObserver;
import schedulers.IoScheduler;
import ziputil.ZipHelper;
import stickerview.EditableStickerView;
import mainthread.MainThreadScheduler;
import disposables.CancelChecker;
import disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

public class PhotoInTextActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorOptionAdapter.OnDotListener, EditorCallback, BackgroundPickerFragment.Listener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, AdapterView.OnItemSelectedListener, EditTextBackEvent.BackListener {

    private String imagePath;
    private boolean defaultBackground;
    private boolean colorMode;
    private boolean fromGallery;

    private File cacheDir;
    private ColorPickerSeekBar colorSeekBar;

    private int currentPageIndex;

    private boolean canRemoveItem;
    private String cachedPath;
    private final CancelChecker subscriptions;

    private boolean busy;
    private Dialog progressDialog;

    private StickerView2 editView;
    private StickerView2 activeTextInfo;
    private View borderView;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    ArrayList itemList;
    private final ArrayList categoryItems;
    private final ArrayList downloadedPaths;
    private final ArrayList imageFiles;
    private File currentDirectory;
    private int alignValue;
    private int opacityValue;


    private Bitmap backgroundBitmap;
    RelativeLayout backgroundLayout;
    private int blurLevel;
    private int blurRadius;
    private RecyclerView effectRecycler;
    private RecyclerView colorPanelRecycler;
    private DiscreteSeekBar blurSeekBar;
    LinearLayout colorPanel;
    private RelativeLayout fontLayout;
    private RelativeLayout fontLayout2;
    private TemplateAdapter itemAdapter;
    private CardView downloadCard;
    ImageView previewImage;
    private CardView optionsCard;


    /**
     * Any failure while preparing or showing the dialog is printed and the dialog is left unshown.
     */
    private void showFullscreenDialog() {
        try {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int screenWidth = metrics.widthPixels;

            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawableResource(ColorRes.DIALOG_BACKGROUND);
                // On scoped storage the status bar is hidden through the activity window's insets
                // controller. Otherwise the dialog window gets the fullscreen flag.
                if (StorageModeCheck.isScopedStorage()) {
                    WindowInsetsController insetsController = getWindow().getInsetsController();
                    if (insetsController != null) {
                        insetsController.hide(WindowInsets.Type.statusBars());
                    }
                } else {
                    progressDialog.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                    );
                }
            }

            View dialogView = getLayoutInflater().inflate(LayoutIds.DIALOG_LAYOUT, null, false);
            progressDialog.setContentView(dialogView);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(progressDialog.getWindow().getAttributes());
            // The dialog takes 90% of the screen width, so a 1080 px screen gives 972 px.
            params.width = (int) (screenWidth * 0.9f);
            params.gravity = Gravity.CENTER;

            progressDialog.getWindow().setAttributes(params);

            // A dialog is shown only when it is not already up and the activity is not finishing.
            // Showing one on a finishing activity throws.
            if (progressDialog != null && !progressDialog.isShowing() && !isFinishing()) {
                progressDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void applyBlurBackground() {
        try {
            subscriptions.add((Disposable) createPreviewObservable()
                    .map(path -> mapStickerPath(PhotoInTextActivity.this, (String) path))
                    .subscribeOn(IoScheduler.instance())
                    .observeOn(MainThreadScheduler.instance())
                    .subscribe(new ResultObserver() {
                        @Override
                        public void onSubscribe() {
                            try {
                                // Switching to the blur background clears the colour, default and
                                // gallery flags, so only one background mode stays set.
                                colorMode = false;
                                defaultBackground = false;
                                fromGallery = false;
                                // At progress 0 the bitmap is shown as it is, with no scaling and
                                // no blur.
                                if (blurSeekBar.getProgress() == 0) {
                                    backgroundLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
                                } else {
                                    // Snap the blur level to a multiple of ten before blurring
                                    blurLevel = blurSeekBar.getProgress();
                                    // The existing slider value is cut to tens to get the radius:
                                    // progress 37 gives radius 3, and the bar is set back to 30.
                                    blurRadius = blurLevel / 10;
                                    blurSeekBar.setProgress(blurRadius * 10);
                                    // The scaled copy replaces backgroundBitmap, so every later
                                    // blur starts from this 400x400 image rather than the source.
                                    backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, 400, 400, true);
                                    Bitmap blurredBitmap = stackBlur(backgroundBitmap, 0.3f, blurRadius);
                                    BitmapDrawable blurredBitmapDrawable = new BitmapDrawable(getResources(), blurredBitmap);
                                    backgroundLayout.setBackgroundDrawable(blurredBitmapDrawable);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(Object value) {
                            onResult((String) value);
                        }

                        @Override
                        protected void onFinished() {
                            super.onFinished();
                        }

                        public void onResult(String s) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void downloadOfflineZip() {
        // busy stays true until onPostExecute runs.
        busy = true;
        DownloadTaskHelper.execute(new DownloadTaskHelper.DownloadCallback() {
            @Override
            public String doInBackground() {
                HttpURLConnection connection = null;
                try {
                    // opacityValue is used as the index into categoryItems, and the same value
                    // comes back in the result string.
                    TemplateItem effectItem = (TemplateItem) categoryItems.get(opacityValue);
                    URL url = new URL(effectItem.getUrl());
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    // Every download writes to the same zip name, so each run overwrites the
                    // previous archive before it is extracted into cacheDir.
                    File downloadedFile = new File(EditorConfig.getStoragePath(getApplicationContext()), "/downloadedFile.zip");
                    try {
                        FileOutputStream outputStream = new FileOutputStream(downloadedFile);
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                        }
                        ZipHelper.extract(downloadedFile.getAbsolutePath(), cacheDir.getAbsolutePath(), "");
                        // On success the result is ":" plus the item index. onPostExecute splits
                        // on ":" and reads parts[1], so index 5 gives ":5", which splits into ""
                        // and "5". A null result means failure.
                        return ":" + opacityValue;
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return null;
            }

            public void onPostExecute(String result) {
                try {
                    // The card is hidden and busy cleared before the result is checked, so a
                    // failed download also unlocks the screen.
                    downloadCard.setVisibility(View.GONE);
                    busy = false;
                    if (result != null) {
                        try {
                            String[] parts = result.split(":");
                            int index = Integer.parseInt(parts[1]);

                            TemplateItem tempItem = (TemplateItem) categoryItems.get(index);
                            // opacityValue must be at least 1 here. At 0 the lookup throws, the
                            // catch below runs, and the item is not added or shown.
                            tempItem.setIcon(AssetCatalog.idsQ[opacityValue - 1]);
                            tempItem.setSource("offline");
                            tempItem.setTag("null");
                            tempItem.setId(index);
                            // The item is added to itemList and its adapter row refreshed before
                            // the dialog opens for that index.
                            itemList.add(tempItem);
                            itemAdapter.refreshItem(index);
                            showStickerTextDialog(index);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete(Object result) {
                onPostExecute((String) result);
            }
        });
    }

    /**
     * Both the edited view and the active text view leave edit mode, and either may be null.
     */
    private void clearEditState() {
        try {
            if (editView != null) {
                editView.editing = false;
                editView.setInEdit(false);
            }
            if (activeTextInfo != null) {
                activeTextInfo.setInEdit(false);
                activeTextInfo.editing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toggleKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // This toggles the keyboard, so it hides it when it is already showing.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Font layouts, the colour recycler and the effect recycler are hidden, then the colour panel
     * is shown. Each slide animation plays only when its view actually changes state.
     */
    private void showToolbarViews() {
        try {
            if (fontLayout2.getVisibility() == View.VISIBLE) {
                fontLayout2.setVisibility(View.GONE);
                fontLayout2.startAnimation(slideOutAnimation);
            }
            if (colorPanelRecycler.getVisibility() == View.VISIBLE) {
                colorPanelRecycler.setVisibility(View.GONE);
                colorPanelRecycler.startAnimation(slideOutAnimation);
            }
            if (fontLayout.getVisibility() == View.VISIBLE) {
                fontLayout.setVisibility(View.GONE);
                fontLayout.startAnimation(slideOutAnimation);
            }
            if (effectRecycler.getVisibility() == View.VISIBLE) {
                effectRecycler.setVisibility(View.GONE);
                effectRecycler.startAnimation(slideOutAnimation);
            }
            if (colorPanel.getVisibility() == View.GONE) {
                colorPanel.setVisibility(View.VISIBLE);
                colorPanel.startAnimation(slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Downloads every URL of imageFiles into currentDirectory; returns the path of the last saved file
    private String downloadFiles() {
        // Paths from earlier runs are dropped, so the list holds only the files saved in this run.
        downloadedPaths.clear();
        String downloadedFilePath = null;
        HttpURLConnection connection = null;
        FileOutputStream outputStream = null;
        InputStream inputStream = null;

        for (int i = 0; i < imageFiles.size(); i++) {
            File downloadedFile = null;

            try {
                URL url = new URL((String) imageFiles.get(i));
                connection = (HttpURLConnection) url.openConnection();
                inputStream = connection.getInputStream();
                // The name keeps its leading slash. A URL ending in "/b.png" gives "/b.png", and
                // the file becomes currentDirectory/b.png.
                String fileName = ((String) imageFiles.get(i)).substring(((String) imageFiles.get(i)).lastIndexOf('/'));
                downloadedFile = new File(currentDirectory, fileName);
                Objects.requireNonNull(downloadedFile.getParentFile()).mkdirs();
                // An earlier copy with the same name is removed before writing.
                if (downloadedFile.exists()) {
                    downloadedFile.delete();
                }
                outputStream = new FileOutputStream(downloadedFile);
                byte[] buffer = new byte[2048];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();
                downloadedFilePath = downloadedFile.getAbsolutePath();
                downloadedPaths.add(downloadedFilePath);

            } catch (Exception e) {
                // Only a zero-length file is deleted after a failure. A partly written file stays
                // on disk.
                if (downloadedFile != null && downloadedFile.exists() && downloadedFile.length() == 0) {
                    downloadedFile.delete();
                }
                // A failed URL only sets this flag. The loop goes on with the next URL.
                canRemoveItem = true;
                e.printStackTrace();
            } finally {
                // Streams and the connection are closed after every URL, whether it succeeded or
                // not.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // This returns the last URL that succeeded, or null when the list is empty or every
        // download failed. A later failure does not clear an earlier success.
        return downloadedFilePath;
    }

}

package com.velradex.name.art.photo.editor.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;

import adapter.EditorOptionAdapter;
import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.DownloadTaskHelper;
import app.resources.EditorCallback;
import app.resources.StickerView2;
import app.resources.StringRes;

import app.sticker.ui.StickerCategoryFragment;
import views.EditableStickerView;
import views.FontPickerDialog;
import imaging.BitmapLoader;
import observers.ResultObserver;
import schedulers.IoScheduler;
import mainthread.MainThreadScheduler;
import disposables.CancelChecker;
import disposables.Disposable;

public class DpMakerActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener,
        EditableStickerView.StickerListener, EditorCallback, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, ActivityCallback,
        StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener, Serializable {

    public static int selectedMode = 1;
    private final ArrayList layerItems;
    private String fontPath;

    private int gradientPosition;
    private int currentIndex2;
    private int lastSelectedIndex;
    private int colorSeekProgress;
    private int currentItemIndex;
    private float savedOpacity;

    private boolean inTextEdit;

    private String imagePath;
    private DownloadTaskHelper.DownloadCallback pendingLoad;
    private String currentFont;
    Bitmap baseBitmap;
    private Bitmap stickerBitmap;

    private ProgressDialog progressDialog;

    private File cacheFile;

    private String framePath;
    EditorOptionAdapter framesAdapter;

    ConstraintLayout rootLayout;

    private int rotationY;

    private boolean animalAdded;

    private Bitmap backgroundBitmap;
    ImageView previewImage2;

    private boolean fileExists;
    private CardView loadingView;
    private File downloadDir2;
    private String frameDownloadedPath;
    private RelativeLayout bottomBar;
    private RelativeLayout editorLayout;
    private final CancelChecker compositeDisposable;
    private StickerAdapter adapter;
    private Bitmap cachedBitmap;
    private Matrix savedMatrix;
    private StickerView2 activeSticker;

    private ColorPickerSeekBar colorSeekBar1;
    private ColorPickerSeekBar colorSeekBar2;
    private EditTextBackEvent editText;

    private DiscreteSeekBar opacitySeekBar2;
    private LinearLayout bottomPanel2;
    private RelativeLayout canvasLayout3;
    private ImageView backgroundImage;

    private StickerView2 secondaryStickerView;
    private TabLayout tabLayout;
    private Animation slideOutAnimation;

    private ThumbAdapter fontAdapter;
    private String[] fontNames2;

    /**
     * Brings the font list, the gradient list and the color and opacity controls in line with the
     * text sticker being edited.
     */
    private void applyTextStyle(View view) {
        EditableStickerView editableStickerView = (EditableStickerView) view;
        this.currentItemIndex = editableStickerView.getFontPosition();
        if (this.fontAdapter != null) {
            this.fontAdapter.k(this.currentItemIndex);
            this.fontAdapter.j();
        }
        if (this.adapter != null) {
            this.gradientPosition = editableStickerView.getGradientPosition();
            this.adapter.k(this.gradientPosition);
            this.adapter.j();
        }
        if (!editableStickerView.getGradient()) {
            this.colorSeekBar1.setProgress(this.colorSeekProgress);
            this.colorSeekBar2.setProgress(this.lastSelectedIndex);
            // Opacity is stored as a fraction and shown as tenths on the seek bar, so 0.5 becomes
            // progress 5. The seek bars are restored only for solid-color text, not for gradient
            // text.
            this.opacitySeekBar2.setProgress((int) (this.savedOpacity * 10));
        }
    }

    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        // The system service can be null, in which case no keyboard is shown.
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(this.editText, 0);
        }
    }

    /**
     * Decodes the path held in this.framePath into stickerBitmap. It always returns an empty
     * string, and a decode failure leaves stickerBitmap as it was.
     */
    private String loadSourceBitmap(String framePath) {
        try {
            this.stickerBitmap = BitmapLoader.decodeFile(this.framePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private Bitmap loadBitmap(String imagePath) {
        try {
            baseBitmap = BitmapLoader.decodeUri(getApplicationContext(), Uri.parse(this.imagePath));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // retry with a smaller decode size
            BitmapLoader.maxSize = 400;
            try {
                baseBitmap = BitmapLoader.decodeUri(getApplicationContext(), Uri.parse(this.imagePath));
            } catch (OutOfMemoryError e2) {
                BitmapLoader.maxSize = 800;
                e2.printStackTrace();
            }
        }
        // Always puts the decode limit back to 800, so the 400 fallback used for the retry never
        // lasts past this call.
        BitmapLoader.maxSize = 800;
        if (baseBitmap != null) {
            // rotate the image upright according to its stored orientation
            int readOrientation = BitmapLoader.readOrientation(getApplicationContext(), Uri.parse(this.imagePath));
            // Only quarter turns are rotated. Any other orientation value leaves the decoded
            // bitmap as it is.
            if (readOrientation == 270 || readOrientation == 180 || readOrientation == 90) {
                Matrix matrix = new Matrix();
                matrix.setRotate((float) readOrientation);
                try {
                    baseBitmap = Bitmap.createBitmap(baseBitmap, 0, 0, baseBitmap.getWidth(), baseBitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError e3) {
                    e3.printStackTrace();
                    // If rotating the whole bitmap runs out of memory, this retries on a region
                    // half as wide and half as high, starting at the top-left corner. If that
                    // fails too, the unrotated bitmap is kept.
                    try {
                        baseBitmap = Bitmap.createBitmap(baseBitmap, 0, 0, baseBitmap.getWidth() / 2, baseBitmap.getHeight() / 2, matrix, true);
                    } catch (OutOfMemoryError e4) {
                        e4.printStackTrace();
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
        }
        return baseBitmap;
    }

    private void loadTextSticker() {
        // Decoding runs on the IO scheduler and the result is delivered on the main thread, where
        // views may be touched.
        compositeDisposable.add((Disposable) createLoadObservable().map(source -> decodeStickerBitmap(this, (String) source))
                .subscribeOn(IoScheduler.io()).observeOn(MainThreadScheduler.mainThread())
                .subscribeWith(new TextStickerObserver(this)));
    }

    private void loadShapeSticker() {
        try {
            // The sticker is added in onComplete from stickerBitmap, which decodeStickerSource is
            // expected to fill in before the stream completes.
            compositeDisposable.add((Disposable) createLoadObservable().map(source -> decodeStickerSource(this, (String) source))
                    .subscribeOn(IoScheduler.io()).observeOn(MainThreadScheduler.mainThread())
                    .subscribeWith(new ResultObserver() {
                @Override
                public void onComplete() {
                    try {
                        DpMakerActivity dpMakerActivity = DpMakerActivity.this;
                        dpMakerActivity.addSticker(0, dpMakerActivity.stickerBitmap, "Shape_Sticker");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNext(Object result) {
                    handleResult((String) result);
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                public void handleResult(String str) {

                }

                @Override
                public void onError(Throwable e) {

                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both filters accept only names ending in ".png". The check is case-sensitive, so ".PNG" is
     * rejected.
     */
    private static boolean acceptPngName(File file, String str) {
        return str.endsWith(".png");
    }

    private static boolean acceptPngFile(File file, String str) {
        return str.endsWith(".png");
    }

    private void downloadAndShowImage(final ArtItem artItem, final int i) {
        try {
            // pendingLoad acts as a busy flag: while a download is running, further requests are
            // ignored. It is cleared only in finish.
            if (this.pendingLoad == null) {
                // The dialog is shown only if it exists and is not already visible, and it cannot
                // be dismissed by the user until the result arrives.
                if (this.progressDialog != null && !this.progressDialog.isShowing()) {
                    this.progressDialog.setMessage(context.getResources().getString(StringRes.loadingMessage));
                    this.progressDialog.setCancelable(false);
                    this.progressDialog.setCanceledOnTouchOutside(false);
                    this.progressDialog.show();
                }
                this.pendingLoad = new DownloadTaskHelper.DownloadCallback() {
                    @Override
                    public Pair call() {
                        Bitmap bitmap = null;
                        try {
                            bitmap = BitmapLoader.decodeStream(new URL(artItem.getImageUrl()).openStream(), artItem.getImageUrl());
                            if (!downloadDir2.exists())
                                downloadDir2.mkdirs();
                            // The local file name is the part of the image URL after the last '/'.
                            // An older file with the same name is deleted first, so the download
                            // always replaces it.
                            File fileCheck = new File(downloadDir2, artItem.getImageUrl().substring(artItem.getImageUrl().lastIndexOf("/") + 1));
                            if (fileCheck.exists())
                                fileCheck.delete();
                            // store the downloaded image as PNG
                            FileOutputStream out = null;
                            try {
                                out = new FileOutputStream(fileCheck);
                                // PNG is lossless, so the quality value of 100 has no effect on
                                // the output.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            } finally {
                                try {
                                    if (out != null) {
                                        out.close();
                                    }
                                } catch (IOException e3) {
                                    e3.printStackTrace();
                                }
                            }
                            // The image is read back from the saved file, so the preview shows
                            // what was stored on disk rather than the bitmap in memory.
                            Bitmap backBitmap = BitmapLoader.decodeFile(fileCheck.getAbsolutePath());
                            frameDownloadedPath = fileCheck.getAbsolutePath();
                            if (fileCheck.getAbsolutePath() != null) {
                                artItem.setLoading(false);
                                artItem.setDownloaded(true);
                                artItem.setLocalPath(fileCheck.getAbsolutePath());
                            }
                            return new Pair(fileCheck.getAbsolutePath(), backBitmap);
                        } catch (Exception e32) {
                            e32.printStackTrace();
                            return null;
                        }
                    }

                    public void finish(Pair pair) {
                        try {
                            pendingLoad = null;
                            if (pair.second != null) {
                                backgroundImage.setImageBitmap((Bitmap) pair.second);
                            }
                            // Marks the chosen position in the frames adapter once the download
                            // finishes.
                            framesAdapter.k(i);
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onResult(Object result) {
                        finish((Pair) result);
                    }
                };
                DownloadTaskHelper.execute(this.pendingLoad);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshCurrentFragment() {
        // Skipped when there are no layer items, so no fragment is looked up for an empty list.
        if (this.layerItems.size() != 0) {
            ((StickerCategoryFragment) getFragment(currentIndex2)).refreshSelection();
        }
    }

    @Override
    public void onDotChosen(int position) {
        clearEditState();
        hideStickerBorders();
        selectedMode = position;
    }

    /**
     * Edit state and sticker borders are cleared first so they do not appear in the captured
     * image.
     */
    public Bitmap captureScreenshot(View v) {
        clearEditState();
        hideStickerBorders();
        Bitmap returnedBitmap = null;
        // Returns null when the view is null or the bitmap cannot be created, for example when the
        // view has not been laid out yet and has zero width or height.
        if (v != null) {
            try {
                returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(returnedBitmap);
                v.draw(canvas);
            } catch (Exception e) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }
        }
        System.gc();
        return returnedBitmap;
    }

    public void loadImageToCard(ArtItem artItem, int position, CardView downloadingCard) {
        try {
            loadingView = downloadingCard;
            String tempFileName = artItem.getUrl().substring(artItem.getUrl().lastIndexOf("/") + 1);
            boolean found = false;
            // Matches cached files by bare file name against the last path segment of the item
            // URL. The result is kept in fileExists for the download task.
            for (File file4 : cacheFile.listFiles())
            {
                String fileName = file4.getAbsolutePath().substring(file4.getAbsolutePath().lastIndexOf("/") + 1);
                if (fileName.equals(tempFileName))
                    found = true;
            }
            fileExists = found;
            // Creates the storage folder before the download task starts, so the task has
            // somewhere to write.
            File folder = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.STORAGE_FOLDER);
            if (!folder.exists())
                folder.mkdirs();
            new ImageDownloadTask(artItem, position).execute(new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addSticker(int drawableId, Bitmap bitmap, String type) {
        hideStickerBorders();
        StickerView2 stickerView = new StickerView2(DpMakerActivity.this, type);
        // A drawableId of 0 means no resource, and a null bitmap is skipped, so a caller may
        // supply either one or both.
        if (drawableId != 0) {
            stickerView.setImageResource(drawableId);
        }
        if (bitmap != null) {
            stickerView.setBitmap(bitmap);
        }
        stickerView.setStickerType(type);
        stickerView.setOperationListener(new StickerView2.StickerOperationListener() {
            @Override
            public void onReleased(StickerView2 sticker) {
                // Only one sticker is in edit mode at a time: the previous one is switched off
                // before the released one is switched on.
                if (secondaryStickerView != null) {
                    secondaryStickerView.setInEdit(false);
                }
                activeSticker = sticker;
                secondaryStickerView = sticker;
                secondaryStickerView.setInEdit(true);
                if (activeSticker != null && activeSticker.inEdit) {
                    if (activeSticker.getStickerType().equals("text_sticker")) { // if it is text sticker
                        sticker.transformMatrix = savedMatrix;
                    }
                }
                inTextEdit = false;
            }

            @Override
            public void onSelected(StickerView2 sticker) {
                hideStickerBorders();
                if (bottomPanel2.getVisibility() == View.VISIBLE) {
                    bottomPanel2.startAnimation(slideOutAnimation);
                    bottomPanel2.setVisibility(View.INVISIBLE);
                }
                bottomBar.setVisibility(View.VISIBLE);
                if (secondaryStickerView != null) {
                    secondaryStickerView.setInEdit(false);
                }
                activeSticker = sticker;
                // Keeps the text sticker's transform so that addSticker and onReleased can carry
                // it over to a replacement view.
                if (activeSticker.getStickerType().equals("text_sticker")) {
                    savedMatrix = activeSticker.transformMatrix; // save matrix in onSelected
                }
                secondaryStickerView = sticker;
                secondaryStickerView.setInEdit(true);
            }

            @Override
            public void onFlipRequested(Bitmap flippedBitmap) {
                stickerView.setFlipBitmap(flipHorizontal(flippedBitmap));
            }

            @Override
            public void onRemoved() {
                activeSticker.inEdit = false;
                // Removes the sticker from both containers. Removing a view that is not a child of
                // a layout does nothing.
                canvasLayout3.removeView(activeSticker);
                editorLayout.removeView(activeSticker);
            }

            @Override
            public void onEditRequested(StickerView2 sticker) {
                inTextEdit = true;
                activeSticker = sticker;
                showTextEditor();
            }
        });
        // -1 is MATCH_PARENT, so each sticker view covers the whole canvas and handles its own
        // drawing and touch area.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1,
                -1);
        // While a text edit is in progress, the new sticker takes the place of the one being
        // edited and inherits the matrix saved in onSelected, so it keeps the old position, scale
        // and rotation.
        if (inTextEdit) {
            stickerView.transformMatrix = savedMatrix;
            canvasLayout3.removeView(activeSticker);
            canvasLayout3.addView(stickerView, layoutParams);
            activeSticker = stickerView;
        } else if (activeSticker != null && activeSticker.inEdit
                && activeSticker.getStickerType().equals("text_sticker")) { // if it is text sticker
            canvasLayout3.removeView(activeSticker);
            canvasLayout3.addView(stickerView, layoutParams);
            activeSticker = stickerView;
        } else {
            canvasLayout3.addView(stickerView, layoutParams);
            activeSticker = stickerView;
        }
        setActiveEditView(stickerView);
        stickerView.invalidate();
        stickerView.bringToFront();
        canvasLayout3.invalidate();
    }

    /**
     * Center-crops the bitmap to the aspect ratio of requiredWidth by requiredHeight. A null or
     * zero-sized bitmap is returned unchanged, and so is one whose computed sizes both match the
     * original.
     */
    public Bitmap cropBitmapCenter(Bitmap bitmap, int requiredWidth, int requiredHeight) {
        Bitmap croppedBitmap = bitmap;
        Bitmap bitmap2 = null;
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            float originalWidth = (float) bitmap.getWidth();
            float originalHeight = (float) bitmap.getHeight();
            float aspectRatioHeight = heightForWidth(requiredWidth, requiredHeight, originalWidth);
            float aspectRatioWidth = widthForHeight(requiredWidth, requiredHeight, originalHeight);
            // Trims the sides equally. For example, a 1000 px wide image cut to 800 starts at x =
            // (1000 - 800) / 2 = 100.
            if (aspectRatioWidth < originalWidth) {
                bitmap2 = Bitmap.createBitmap(bitmap, (int) ((originalWidth - aspectRatioWidth) / 2.0f), 0, (int) aspectRatioWidth, (int) originalHeight);
            }
            // Trims the top and bottom equally. If both this check and the one above pass, this
            // vertical crop replaces the horizontal one.
            if (aspectRatioHeight < originalHeight) {
                bitmap2 = Bitmap.createBitmap(bitmap, 0, (int) ((originalHeight - aspectRatioHeight) / 2.0f), (int) originalWidth, (int) aspectRatioHeight);
            }
            if (!(aspectRatioWidth == originalWidth && aspectRatioHeight == originalHeight)) {
                croppedBitmap = bitmap2;
            }
        }
        return croppedBitmap;
    }

    /**
     * Only direct children of the canvas are visited. Errors are logged so that hiding borders
     * never interrupts the caller.
     */
    public void hideStickerBorders() {
        try {
            int childCount = canvasLayout3.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = canvasLayout3.getChildAt(i);
                if (view instanceof EditableStickerView) {
                    ((EditableStickerView) view).setBorderVisibility(false);
                }
                if (view instanceof FontPickerDialog) {
                    ((FontPickerDialog) view).setBorderVisibility(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

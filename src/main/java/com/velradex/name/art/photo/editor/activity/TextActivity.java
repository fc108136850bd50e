/*
 * Builds a name out of per-letter images. For each letter of finalName it shows a letter shape and
 * lets the user pick a gallery photo, move, scale and rotate it behind that letter's mask, and
 * apply a colour filter. Each save press captures the framed letter into bitmapList and, through
 * LetterStepObserver, moves to the next letter. After the last letter, ExportObserver runs and
 * combineBitmaps joins the captures into the static finalBitmap. Letter assets come from bundled
 * drawable arrays or from scanned image and mask files, indexed by the letter's distance from 'A'.
 * Short RxJava chains do the photo decode and the filter-list build on an io thread and hand the
 * results back on the main thread.
 */
package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.resources.AnimRes;
import app.resources.AssetCatalog;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringRes;
import app.resources.ViewIds;

import filters.FilterTypes;

import adapters.FilterAdapter;
import adapters.FilterItem;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.velradex.name.art.photo.editor.AllImageView;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.SpinView;
import com.velradex.name.art.photo.editor.TwoFingerGestureDetector;
import com.velradex.name.art.photo.editor.ScaleRotateGestureListener;
import com.velradex.name.art.photo.editor.custom_gallery.GalleryActivity;

import imaging.BitmapLoader;
import permissions.PermissionManager;
import dialogs.LoadingDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

public class TextActivity extends BaseActivity implements FilterAdapter.FilterSelectListener {
    private final ArrayList bitmapCache = new ArrayList<>();
    /**
     * Holds the subscriptions made by processPhoto, onSaveClick and loadEffectList.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Both references point at this activity. The filter adapter and the toasts read them through
     * get().
     */
    private WeakReference contextRef;
    private WeakReference activityRef;
    private ScreenPage pageState = ScreenPage.HOMEPAGE;
    private ConstraintLayout effectsPanel;
    private RecyclerView effectsRecycler;
    private FilterAdapter filterAdapter;
    private boolean panelOpen;
    /**
     * Count of letters up to and including the one being edited, so it is 1 while the first letter
     * is active. onSaveClick compares it with textCount to choose between a letter step and the
     * final export.
     */
    int splitIndex = 1;
    /**
     * Character code of the active letter, kept as an int so charIndex can be computed from it.
     */
    int lastChar;
    private Animation slideInAnim;
    private Animation slideOutAnim;
    char currentChar;
    LinearLayout leftButton;
    LinearLayout rightButton;
    private int imageWidth;
    private int imageHeight;
    /**
     * Number of letters to save, taken from the launching intent; the last save happens once
     * splitIndex reaches it.
     */
    int textCount;
    String finalName;
    RelativeLayout rootLayout;
    LoadingDialog progressDialog;
    public ImageView mainImage;
    public AllImageView photoView;
    public ImageView backgroundView;
    /**
     * Offset of the active letter from 'A'. It indexes drawableIds, fullDrawableIds, filePaths and
     * maskPaths alike.
     */
    int charIndex;
    private Animation fadeInAnim;
    RelativeLayout captureContainer;
    public ImageTouchListener touchListener;
    TextView textView;
    /**
     * Trimmed captures, one per saved letter in order; combineBitmaps joins them at the end.
     */
    ArrayList bitmapList;
    LinearLayout saveButton;
    /**
     * Chooses whether combineBitmaps places the captures in a row or stacks them.
     */
    private boolean horizontalStyle;
    /**
     * Path of the picked photo, returned by the gallery activity under "save_path".
     */
    private String savePath;
    /**
     * Static, so it is shared by every instance and outlives this activity. ExportObserver reads
     * it after captureScaledView sets it.
     */
    public static Bitmap finalBitmap;
    /**
     * Preview drawables shown in mainImage, used only for style position 0.
     */
    int[] drawableIds;
    /**
     * Mask drawables decoded into sourceBitmap for style position 0, at the same letter index as
     * drawableIds.
     */
    int[] fullDrawableIds;
    /**
     * Preview image paths for the file-based styles; null for position 0.
     */
    ArrayList filePaths;
    /**
     * Mask image paths for the file-based styles; null for position 0.
     */
    ArrayList maskPaths;
    boolean isPhotoText;
    int selectPosition;
    private SpinView spinner;
    /**
     * Mask of the active letter. renderResult and drawWithMask size their output by it and keep
     * only the parts of the photo lying under its opaque pixels.
     */
    public Bitmap sourceBitmap;
    Bitmap photoBitmap;
    private Bitmap tempBitmap;
    /**
     * Photo decoded from the gallery pick. It is null until one is chosen, and saving and the
     * effects panel show a toast instead of acting while it is null.
     */
    Bitmap resultBitmap;
    /**
     * Set on each new photo pick and cleared by each letter step. While it is true, renderResult
     * refits the photo with a cover scale and resets the touch matrix.
     */
    boolean effectPending;

    /**
     * Maps an adapter position to a filter type in the order loadFilterItems adds them, so 0 is
     * Normal and 20 is Filter20. Any other position returns without changing the view.
     */
    private void applyFilterType(AllImageView allImageView, int i) {
        try {
            FilterTypes.FilterType filterType;
            switch (i) {
                case 0:
                    filterType = FilterTypes.FilterType.Normal;
                    break;
                case 1:
                    filterType = FilterTypes.FilterType.Filter1;
                    break;
                case 2:
                    filterType = FilterTypes.FilterType.Filter2;
                    break;
                case 3:
                    filterType = FilterTypes.FilterType.Filter3;
                    break;
                case 4:
                    filterType = FilterTypes.FilterType.Filter4;
                    break;
                case 5:
                    filterType = FilterTypes.FilterType.Filter5;
                    break;
                case 6:
                    filterType = FilterTypes.FilterType.Filter6;
                    break;
                case 7:
                    filterType = FilterTypes.FilterType.Filter7;
                    break;
                case 8:
                    filterType = FilterTypes.FilterType.Filter8;
                    break;
                case 9:
                    filterType = FilterTypes.FilterType.Filter9;
                    break;
                case 10:
                    filterType = FilterTypes.FilterType.Filter10;
                    break;
                case 11:
                    filterType = FilterTypes.FilterType.Filter11;
                    break;
                case 12:
                    filterType = FilterTypes.FilterType.Filter12;
                    break;
                case 13:
                    filterType = FilterTypes.FilterType.Filter13;
                    break;
                case 14:
                    filterType = FilterTypes.FilterType.Filter14;
                    break;
                case 15:
                    filterType = FilterTypes.FilterType.Filter15;
                    break;
                case 16:
                    filterType = FilterTypes.FilterType.Filter16;
                    break;
                case 17:
                    filterType = FilterTypes.FilterType.Filter17;
                    break;
                case 18:
                    filterType = FilterTypes.FilterType.Filter18;
                    break;
                case 19:
                    filterType = FilterTypes.FilterType.Filter19;
                    break;
                case 20:
                    filterType = FilterTypes.FilterType.Filter20;
                    break;
                default:
                    return;
            }
            allImageView.setType(filterType);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Creates the folder when missing, then puts each file whose absolute path contains "mask" in
     * maskPaths and every other file in filePaths.
     */
    private void scanImageFiles(File file) {
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] listFiles = file.listFiles();
            // Sorted by name, so each letter's image and mask sit at the letter's index.
            Arrays.sort(listFiles);
            // listFiles is null if the folder cannot be read; the sort then throws and the catch
            // leaves both lists empty.
            for (File file2 : listFiles) {
                if (file2.getAbsolutePath().contains("mask")) {
                    this.maskPaths.add(file2.getAbsolutePath());
                } else {
                    this.filePaths.add(file2.getAbsolutePath());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map step for an intermediate save. It draws captureContainer into a bitmap, trims its fully
     * transparent border and appends the result to bitmapList. The returned empty string only
     * feeds the Rx chain. A fully transparent capture yields null from cropTransparentArea, and
     * that null is appended as it is.
     */
    private String captureCroppedView(String _ignore) {
        try {
            this.tempBitmap = cropTransparentArea(captureView(this.captureContainer));
            this.bitmapList.add(this.tempBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return "";
    }

    /**
     * Map step for the final save. It captures and trims the last letter like captureCroppedView,
     * appends it, and combines the whole list into finalBitmap.
     */
    private String captureScaledView(String _ignore) {
        try {
            this.tempBitmap = Bitmap.createScaledBitmap(cropTransparentArea(captureView(this.captureContainer)), (int) (this.imageWidth * 1.6d), (int) (this.imageHeight * 1.6d), true);
            this.tempBitmap = cropTransparentArea(captureView(this.captureContainer));

            this.bitmapList.add(this.tempBitmap);

            // onSaveClick subscribes and observes on the main thread, so finalBitmap is set before
            // ExportObserver.onComplete reads it.
            finalBitmap = combineBitmaps(this.bitmapList, this.horizontalStyle);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Asks photoView to refilter resultBitmap with the chosen type. The observer it passes shows
     * the spinner and resets the colour adjustments on subscribe, and redraws the letter preview
     * on completion. Without a picked photo, a filter pick is ignored.
     */
    private void applyEffect(FilterTypes.FilterType filterType) {
        try {
            if (this.resultBitmap != null) {
                this.photoView.updateBitmap(this.resultBitmap, filterType, new Observer() {
                    @Override
                    public void onComplete() {
                        // Setting isPremium makes renderResult and drawWithMask draw
                        // EditorConfig.backgroundBitmap in place of resultBitmap. onActivityResult
                        // clears the flag on the next photo pick.
                        EditorConfig.isPremium = true;
                        // Gives photoView a fresh bitmap the size of the letter area, as
                        // setupLayout does, and attaches the shared touch listener again.
                        Bitmap createBitmap = Bitmap.createBitmap((int) (TextActivity.this.imageWidth * 1.6d), (int) (TextActivity.this.imageHeight * 1.6d), Bitmap.Config.ARGB_8888);
                        TextActivity.this.photoView.setImageBitmap(createBitmap);
                        TextActivity.this.photoView.setOnTouchListener(TextActivity.this.touchListener);
                        TextActivity.this.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        TextActivity.this.renderResult(TextActivity.this.sourceBitmap, TextActivity.this.backgroundView, TextActivity.this.touchListener.getMatrix(), TextActivity.this.resultBitmap, EditorConfig.backgroundBitmap, EditorConfig.isPremium);
                        TextActivity.this.spinner.setVisibility(8);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        try {
                            TextActivity.this.spinner.setVisibility(0);
                            // Brightness, contrast, saturation and hue are reset each time a
                            // filter run starts.
                            TextActivity.this.photoView.setBright(0.1f);
                            TextActivity.this.photoView.setContrast(0.0f);
                            TextActivity.this.photoView.setSaturation(0.0f);
                            TextActivity.this.photoView.setHue(0.0f);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        try {
                            TextActivity.this.spinner.setVisibility(View.GONE);
                            // Selects the adapter's current index again and refreshes both it and
                            // the previous row, then reapplies that position's filter type to
                            // photoView.
                            int selectedIndex = TextActivity.this.filterAdapter.getSelectedIndex();
                            int previousIndex = TextActivity.this.filterAdapter.getPreviousIndex();
                            TextActivity.this.filterAdapter.selectIndex(selectedIndex);
                            TextActivity.this.filterAdapter.notifyItemChanged(selectedIndex);
                            TextActivity.this.filterAdapter.notifyItemChanged(previousIndex);
                            TextActivity.this.applyFilterType(TextActivity.this.photoView, selectedIndex);
                            // NullPointerException and OutOfMemoryError both show the
                            // out-of-memory message; any other error shows the filter-failed
                            // message.
                            if ((th instanceof NullPointerException) || (th instanceof OutOfMemoryError)) {
                                Toast.makeText((Context) TextActivity.this.contextRef.get(), TextActivity.this.context.getResources().getString(StringRes.outOfMemory), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText((Context) TextActivity.this.contextRef.get(), TextActivity.this.context.getResources().getString(StringRes.filterFailed), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }



                    public void handleResult(String str) {
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((String) o);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the photo, or bitmap3 when z is set, through matrix into a new bitmap the size of the
     * mask. It then composites the mask with DST_IN, so only photo pixels under opaque mask pixels
     * remain, and shows the result in imageView. updateResultView calls it on every touch event,
     * so each move allocates a new bitmap.
     */
    public static void drawWithMask(ImageView imageView, Bitmap bitmap, Matrix matrix, Bitmap bitmap2, boolean z, Bitmap bitmap3) {
        Bitmap bitmap4 = null;
        try {
            bitmap4 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // If the full-colour allocation runs out of memory, it retries with
            // createFallbackBitmap's lower-memory formats.
            System.gc();
            bitmap4 = createFallbackBitmap(bitmap);
            e.printStackTrace();
        }
        try {
            // The solid fill shows inside the mask wherever the photo does not cover it.
            new Canvas(bitmap4).drawColor(-7829368);
            Canvas canvas = new Canvas(bitmap4);
            Paint paint = new Paint(1);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // The photo layer is drawn only when bitmap2 is present and not recycled, even in the
            // z case, which draws bitmap3.
            if (bitmap2 != null && !bitmap2.isRecycled()) {
                if (z) {
                    canvas.drawBitmap(bitmap3, matrix, null);
                } else {
                    canvas.drawBitmap(bitmap2, matrix, null);
                }
            }
            if (!bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
            }
            paint.setXfermode(null);
            imageView.setImageBitmap(bitmap4);
            imageView.invalidate();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        System.gc();
    }

    /**
     * Reads only the resource's pixel size through inJustDecodeBounds, so no pixels are allocated.
     * The result lands in imageWidth and imageHeight.
     */
    private void loadImageSize(Integer num) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), num.intValue(), options);
            this.imageWidth = options.outWidth;
            this.imageHeight = options.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map step that processPhoto runs on an io thread. It decodes the pick at savePath into
     * resultBitmap, and a failed decode leaves it null, which the observer reports with a toast.
     */
    private String loadPhoto(String _ignore) {
        try {
            this.resultBitmap = decodePhoto(this.savePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";

    }

    /**
     * Decodes the picked photo off the main thread. Back on the main thread, it draws the masked
     * preview, or shows a toast when no bitmap came out.
     */
    private void processPhoto() {
        try {
            this.disposables.add((Disposable) startPhotoTask()
                    .map(V -> loadPhoto((String) V))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {


                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onComplete() {
                            try {
                                if (TextActivity.this.resultBitmap != null) {
                                    // onActivityResult has just cleared isPremium and set
                                    // effectPending, so renderResult takes the cover-scale branch
                                    // and resets the touch matrix for the new photo.
                                    TextActivity.this.renderResult(TextActivity.this.sourceBitmap, TextActivity.this.backgroundView, TextActivity.this.touchListener.getMatrix(), TextActivity.this.resultBitmap, EditorConfig.backgroundBitmap, EditorConfig.isPremium);
                                } else {
                                    Toast.makeText(TextActivity.this.getApplicationContext(), TextActivity.this.getString(StringRes.photoLoadFailed), 0).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResult((String) o);
                        }

                        public void handleResult(String str) {
                        }

                        @Override
                        public void onError(Throwable th) {
                        }


                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes through BitmapLoader. After an OutOfMemoryError it retries once with maxSize lowered
     * to 400. The result is then rotated by the angle from readRotation when that angle is 90, 180
     * or 270; any other angle, including 0, keeps the decoded bitmap. It returns null when both
     * decode attempts fail.
     */
    private Bitmap decodePhoto(String str) {
        Bitmap loadImage = null;
        try {
            loadImage = BitmapLoader.decodeFile(str);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            try {
                BitmapLoader.maxSize = 400;
                loadImage = BitmapLoader.decodeFile(str);
            } catch (OutOfMemoryError | Exception e2) {
                e2.printStackTrace();
            }
            // maxSize is static and shared, so it is set back after the retry, to 512 whatever its
            // earlier value was.
            BitmapLoader.maxSize = 512;
        }
        if (loadImage != null) {
            int readRotation = BitmapLoader.readRotation(str);
            if (readRotation == 270 || readRotation == 180 || readRotation == 90) {
                Matrix matrix = new Matrix();
                matrix.setRotate(readRotation);
                try {
                    loadImage = Bitmap.createBitmap(loadImage, 0, 0, loadImage.getWidth(), loadImage.getHeight(), matrix, true);
                } catch (OutOfMemoryError e3) {
                    e3.printStackTrace();
                    try {
                        loadImage = Bitmap.createBitmap(loadImage, 0, 0, loadImage.getWidth() / 2, loadImage.getHeight() / 2, matrix, true);
                    } catch (OutOfMemoryError e22) {
                        e22.printStackTrace();
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        }
        return loadImage;
    }

    /**
     * One-item source that starts each chain. Every map step ignores the empty string it emits and
     * works through fields instead.
     */
    private Observable startPhotoTask() {
        return Observable.just("");
    }


    private void openGallery() {
        // Request code 1 is the only one onActivityResult acts on. It reads "save_path" from the
        // returned intent.
        startActivityForResult(new Intent(getApplicationContext(), GalleryActivity.class).putExtra("text", true), 1);
    }

    /**
     * Turns a one-finger drag into translation, and a two-finger gesture into scaling about the
     * finger midpoint plus rotation about the view centre. The result is kept in matrix, which
     * renderResult and updateResultView use to place the photo under the mask. Each gesture starts
     * from savedMatrix, the matrix at the last finger down, so a move applies the total offset
     * since then rather than adding up steps.
     */
    public class ImageTouchListener implements View.OnTouchListener {
        private final TwoFingerGestureDetector touchHelper;
        private final Matrix matrix = new Matrix();
        private final Matrix savedMatrix = new Matrix();
        private final Matrix tempMatrix = new Matrix();
        private final PointF startPoint = new PointF();
        private final PointF midPoint = new PointF();
        /**
         * Finger spacing when the second finger went down; later spacings divided by it give the
         * scale factor.
         */
        private float startDistance = 1.0f;
        private float startRotation = 0.0f;
        /**
         * Non-null only during a two-finger gesture. Only its nullness is read, and it gates the
         * rotation step.
         */
        private float[] touchValues = null;
        private int touchMode = 0;

        private static final int MODE_NONE = 0;
        private static final int MODE_DRAG = 1;
        private static final int MODE_TRANSFORM = 2;

        public ImageTouchListener(ScaleRotateGestureListener touchSettings) {
            this.touchHelper = new TwoFingerGestureDetector(touchSettings);
        }

        private void midPoint(PointF pointF, MotionEvent motionEvent) {
            pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
        }

        /**
         * Angle of the line from the second pointer to the first, in degrees within -180 to 180. A
         * first pointer at (10,0) and a second at (0,0) give 0; a first pointer at (0,10) gives
         * 90.
         */
        private float rotation(MotionEvent motionEvent) {
            double x = motionEvent.getX(0) - motionEvent.getX(1);
            double y = motionEvent.getY(0) - motionEvent.getY(1);
            return (float) Math.toDegrees(Math.atan2(y, x));
        }

        /**
         * Distance between the first two pointers; (0,0) and (3,4) give 5.
         */
        private float spacing(MotionEvent motionEvent) {
            float x = motionEvent.getX(0) - motionEvent.getX(1);
            float y = motionEvent.getY(0) - motionEvent.getY(1);
            return (float) Math.sqrt((x * x) + (y * y));
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ImageView imageView = (ImageView) v;
            boolean handled = this.touchHelper.onTouchEvent(imageView, event);
            // Masking with 255 (ACTION_MASK) strips the pointer index, so case 6 is
            // ACTION_POINTER_UP and case 2 is ACTION_MOVE.
            switch (event.getAction() & 255) {
                case MotionEvent.ACTION_DOWN:
                    try {
                        this.savedMatrix.set(this.matrix);
                        this.startPoint.set(event.getX(), event.getY());
                        this.touchMode = MODE_DRAG;
                        this.touchValues = null;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;
                // Lifting one of two fingers ends the gesture. The remaining finger does not
                // resume dragging, because the mode stays none until the next ACTION_DOWN.
                case 6:
                    this.touchMode = MODE_NONE;
                    this.touchValues = null;
                    break;
                case 2:
                    try {
                        if (this.touchMode == MODE_DRAG) {
                            this.matrix.set(this.savedMatrix);
                            // The offset is measured from the down point and applied to
                            // savedMatrix. A down at (100,100) followed by a move to (130,90)
                            // translates by (30,-10).
                            this.matrix.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
                            this.tempMatrix.set(this.matrix);
                        } else if (this.touchMode == MODE_TRANSFORM && event.getPointerCount() == 2) {
                            float spacing = spacing(event);
                            this.matrix.set(this.savedMatrix);
                            // At a spacing of 10 pixels or less, scaling is skipped. Otherwise a
                            // start spacing of 100 and a current spacing of 150 give a scale of
                            // 1.5 about the midpoint.
                            if (spacing > 10.0f) {
                                float scale = spacing / this.startDistance;
                                this.matrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                            }
                            // Rotation is the change in finger angle since the second finger went
                            // down, applied about the view's centre.
                            if (this.touchValues != null) {
                                this.matrix.postRotate(
                                        rotation(event) - this.startRotation,
                                        imageView.getMeasuredWidth() / 2,
                                        imageView.getMeasuredHeight() / 2
                                );
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    try {
                        // Records the spacing, matrix, midpoint and angle that the ACTION_MOVE
                        // case measures against.
                        this.startDistance = spacing(event);
                        this.savedMatrix.set(this.matrix);
                        midPoint(this.midPoint, event);
                        this.touchMode = MODE_TRANSFORM;
                        this.touchValues = new float[4];
                        this.touchValues[0] = event.getX(0);
                        this.touchValues[1] = event.getX(1);
                        this.touchValues[2] = event.getY(0);
                        this.touchValues[3] = event.getY(1);
                        this.startRotation = rotation(event);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;
            }
            // The matrix is applied on every event, including ones that change nothing, and the
            // masked preview is redrawn each time.
            imageView.setImageMatrix(this.matrix);
            TextActivity.this.updateResultView(this.matrix);
            return handled || this.touchHelper.onTouchEvent(imageView, event);
        }

        public Matrix getMatrix() {
            return this.matrix;
        }
    }



    /**
     * Tries RGB_565, which has no alpha channel, and then ARGB_4444 if that also runs out of
     * memory. It returns null on any other exception.
     */
    private static Bitmap createFallbackBitmap(Bitmap bitmap) {
        try {
            return Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            return Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Each press saves one letter. While letters remain after the active one, it captures and
     * steps on through LetterStepObserver. Otherwise it captures the last letter and combines all
     * captures through ExportObserver. With finalName "AB" and textCount 2, the first press steps
     * from splitIndex 1 and the second exports. Both observers enable the button again, which is
     * disabled before each subscribe.
     */
    private void onSaveClick(View _ignore) {
        if (this.resultBitmap == null) {
            Toast.makeText(getApplicationContext(), this.context.getResources().getString(StringRes.selectPhotoFirst), Toast.LENGTH_SHORT).show();
            return;
        }

        if (this.splitIndex < this.textCount) {
            try {
                this.saveButton.setClickable(false);
                this.saveButton.setEnabled(false);
                this.disposables.add((Disposable) startPhotoTask()
                        .map(V -> captureCroppedView((String) V))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new LetterStepObserver(this)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                this.saveButton.setClickable(false);
                this.saveButton.setEnabled(false);
                this.disposables.add((Disposable) startPhotoTask()
                        .map(V -> captureScaledView((String) V))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new ExportObserver(this)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs after layout through captureContainer.post. Sizes all three stacked views to 1.6 times
     * the asset at letterIdsStyleThree[1], which assumes every letter asset has that size.
     */
    private void setupLayout() {
        try {
            loadImageSize(AssetCatalog.letterIdsStyleThree[1]);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (this.imageWidth * 1.6d), (int) (this.imageHeight * 1.6d));
            // The same params object is given to all three views below, so they overlap exactly.
            layoutParams.addRule(RelativeLayout.END_OF);

            this.backgroundView.setLayoutParams(layoutParams);
            this.mainImage.setLayoutParams(layoutParams);
            this.photoView.setLayoutParams(layoutParams);
            // The listener is created here or in onActivityResult, whichever runs first, so both
            // share one listener and one matrix.
            if (this.touchListener == null) {
                this.touchListener = new ImageTouchListener(new ScaleRotateGestureListener());
            }
            // A blank bitmap of the letter-area size gives photoView its drawing surface.
            Bitmap createBitmap = Bitmap.createBitmap((int) (this.imageWidth * 1.6d), (int) (this.imageHeight * 1.6d), Bitmap.Config.ARGB_8888);
            this.photoView.setImageBitmap(createBitmap);
            this.photoView.setOnTouchListener(this.touchListener);
            this.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Masks the photo like drawWithMask but also chooses how to place it. After the first letter,
     * with no new photo pending, it keeps the user's matrix; otherwise it fits the photo to cover
     * the mask. When z is set it draws bitmap3 through the matrix instead. The output takes the
     * mask's size, and the drawing is shown in imageView.
     */
    public void renderResult(Bitmap bitmap, ImageView imageView, Matrix matrix, Bitmap photo, Bitmap bitmap3, boolean z) {
        try {
            Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            Paint paint = new Paint(1);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // Keeps the gesture matrix only when a letter step has happened and no new photo is
            // waiting to be fitted.
            if (this.splitIndex != 1 && !this.effectPending) {
                if (z) {
                    canvas.drawBitmap(bitmap3, matrix, null);
                } else {
                    canvas.drawBitmap(photo, matrix, null);
                }
            } else if (z) {
                canvas.drawBitmap(bitmap3, matrix, null);
            } else if (photo != null) {
                // Cover scale takes the larger of the two ratios, so the photo fills the mask in
                // both directions. A 400x300 mask over a 200x100 photo gives max(2, 3) = 3.
                float max = Math.max((float) bitmap.getWidth() / photo.getWidth(), (float) bitmap.getHeight() / photo.getHeight());
                // setScale resets the shared touch matrix, so each new photo starts from its own
                // cover scale, which stays in effect for later gestures.
                matrix.setScale(max, max);
                canvas.drawBitmap(photo, matrix, null);
            }
            // DST_IN keeps the drawn photo only where the mask is opaque. Unlike drawWithMask
            // there is no fill, so uncovered parts stay transparent.
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
            imageView.setImageBitmap(createBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when drawing failed, so the view is always asked to redraw.
        imageView.invalidate();
        System.gc();
    }

    /**
     * Finds the bounding box of pixels with non-zero alpha and returns that region as a new
     * bitmap. It returns null when every pixel is fully transparent. width and height start as the
     * bitmap size and are reused as the minimum x and y. Opaque pixels only at (2,3) and (5,7)
     * give a 4x5 result starting at (2,3). Every pixel is read through getPixel, so the cost grows
     * with the full area.
     */
    Bitmap cropTransparentArea(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int i = 0; i < bitmap.getHeight(); i++) {
            for (int i2 = 0; i2 < bitmap.getWidth(); i2++) {
                // Alpha is the top byte of the ARGB pixel.
                if (((bitmap.getPixel(i2, i) >> 24) & 255) > 0) {
                    if (i2 < width) {
                        width = i2;
                    }
                    if (i2 > maxX) {
                        maxX = i2;
                    }
                    if (i < height) {
                        height = i;
                    }
                    if (i > maxY) {
                        maxY = i;
                    }
                }
            }
        }
        // maxX stays -1 only when no pixel has alpha, which makes it smaller than the minimum.
        if (maxX < width || maxY < height) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, width, height, (maxX - width) + 1, (maxY - height) + 1);
    }

    // Joins the bitmaps side by side, or stacks them with narrower ones centred horizontally.
    private Bitmap combineBitmaps(ArrayList list, boolean horizontal) {
        Paint paint = new Paint();
        int i = 0;
        Bitmap bitmap;
        if (horizontal) {
            int totalWidth = 0;
            for (int j = 0; j < list.size(); j++) {
                totalWidth += ((Bitmap) list.get(j)).getWidth();
            }
            // The result takes the first bitmap's height, so any part of a later, taller bitmap
            // below that height is not drawn.
            bitmap = Bitmap.createBitmap(totalWidth, ((Bitmap) list.get(0)).getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            int left = 0;
            for (; i < list.size(); i++) {
                canvas.drawBitmap((Bitmap) list.get(i), left, 0.0f, paint);
                left += ((Bitmap) list.get(i)).getWidth();
            }
        } else {
            ArrayList widths = new ArrayList<>();
            int totalHeight = 0;
            for (int j = 0; j < list.size(); j++) {
                int height = ((Bitmap) list.get(j)).getHeight();
                widths.add(Integer.valueOf(((Bitmap) list.get(j)).getWidth()));
                totalHeight += height;
            }
            int maxWidth = (Integer) Collections.max(widths);
            bitmap = Bitmap.createBitmap(maxWidth, totalHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            int top = 0;
            for (; i < list.size(); i++) {
                if (((Integer) widths.get(i)).intValue() < maxWidth) {
                    // Integer halves are used, so with maxWidth 300 and a width of 101 the bitmap
                    // is drawn at 150 - 50 = 100.
                    canvas.drawBitmap((Bitmap) list.get(i), maxWidth / 2 - ((Integer) widths.get(i)).intValue() / 2, top,
                            paint);
                } else {
                    canvas.drawBitmap((Bitmap) list.get(i), 0.0f, top, paint);
                }
                top += ((Bitmap) list.get(i)).getHeight();
            }
        }
        return bitmap;
    }

    /**
     * Renders the view's current drawing into a bitmap of its laid-out size. It returns null for a
     * null view or when creation fails; a zero width before layout makes createBitmap throw, and
     * that is caught.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = null;
        if (view != null) {
            try {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            } catch (Exception e) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }
        }
        System.gc();
        return bitmap;
    }

    /**
     * Map step that loadEffectList runs on an io thread.
     */
    private String buildFilters(String _ignore) {
        return loadFilterItems();
    }

    /**
     * The panel's current visibility decides whether it slides out or in. onBackPressed also hides
     * it.
     */
    private void toggleEffectsPanel(View _ignore) {
        if (this.resultBitmap == null) {
            Toast.makeText(getApplicationContext(), this.context.getResources().getString(StringRes.selectPhotoFirst), Toast.LENGTH_SHORT).show();
            return;
        }
        this.panelOpen = !this.panelOpen;
        this.pageState = ScreenPage.EFFECTS_PAGE;
        if (this.effectsPanel.getVisibility() == View.VISIBLE) {
            this.effectsPanel.startAnimation(this.slideOutAnim);
            this.effectsPanel.setVisibility(View.INVISIBLE);
        } else {
            this.effectsPanel.setClickable(true);
            this.effectsPanel.setFocusable(true);
            this.effectsPanel.startAnimation(this.slideInAnim);
            this.effectsPanel.setVisibility(View.VISIBLE);
        }
    }

    private void openGalleryWithCheck() {

        try {
            openGallery();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Builds a new adapter with 21 entries in the same order as applyFilterType's positions. The
     * activity, reached through activityRef, is set as the selection listener.
     */
    private String loadFilterItems() {
        try {
            this.filterAdapter = new FilterAdapter((Context) this.contextRef.get());
            this.filterAdapter.setSelectListener((FilterAdapter.FilterSelectListener) this.activityRef.get());
            this.filterAdapter.addItem(new FilterItem(FilterTypes.FilterType.Normal, ResourceIds.filterNormal));
            this.filterAdapter.addItem(new FilterItem(FilterTypes.FilterType.Filter1, ResourceIds.filter1));
            this.filterAdapter.addItem(new FilterItem(FilterTypes.FilterType.Filter2, ResourceIds.filter2));
            this.filterAdapter.addItem(new FilterItem(FilterTypes.FilterType.Filter3, ResourceIds.filter3));
            this.filterAdapter.addItem(new FilterItem(FilterTypes.FilterType.Filter4, ResourceIds.filter4));
            this.filterAdapter.addItem(new FilterItem(FilterTypes.FilterType.Filter5, ResourceIds.filter5));
            this.filterAdapter.addItem(new FilterItem(FilterTypes.FilterType.Filter6, ResourceIds.filter6));
            this.filterAdapter.addItem(new FilterItem(FilterTypes.FilterType.Filter7, ResourceIds.filter7));
            this.filterAdapter.addItem(new FilterItem(FilterTypes.FilterType.Filter8, ResourceIds.filter8));
            this.filterAdapter.addItem(new FilterItem(FilterTypes.FilterType.Filter9, ResourceIds.filter9));
            this.filterAdapter.addItem(new FilterItem(FilterTypes.FilterType.Filter10, ResourceIds.filter10));
            this.filterAdapter.addItem(new FilterItem(FilterTypes.FilterType.Filter11, ResourceIds.filter11));
            this.filterAdapter.addItem(new FilterItem(FilterTypes.FilterType.Filter12, ResourceIds.filter12));
            this.filterAdapter.addItem(new FilterItem(FilterTypes.FilterType.Filter13, ResourceIds.filter13));
            this.filterAdapter.addItem(new FilterItem(FilterTypes.FilterType.Filter14, ResourceIds.filter14));
            this.filterAdapter.addItem(new FilterItem(FilterTypes.FilterType.Filter15, ResourceIds.filter15));
            this.filterAdapter.addItem(new FilterItem(FilterTypes.FilterType.Filter16, ResourceIds.filter16));
            this.filterAdapter.addItem(new FilterItem(FilterTypes.FilterType.Filter17, ResourceIds.filter17));
            this.filterAdapter.addItem(new FilterItem(FilterTypes.FilterType.Filter18, ResourceIds.filter18));
            this.filterAdapter.addItem(new FilterItem(FilterTypes.FilterType.Filter19, ResourceIds.filter19));
            this.filterAdapter.addItem(new FilterItem(FilterTypes.FilterType.Filter20, ResourceIds.filter20));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the filter adapter on an io thread and attaches it to the recycler once the chain
     * completes on the main thread.
     */
    private void loadEffectList() {
        try {
            this.disposables.add((Disposable) startPhotoTask()
                    .map(V -> buildFilters((String) V))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onComplete() {
                            try {
                                try {
                                    TextActivity.this.effectsRecycler.setAdapter(TextActivity.this.filterAdapter);
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }



                        @Override
                        public void onNext(Object o) {
                            handleResult((String) o);
                        }

                        public void handleResult(String str) {
                        }

                        @Override
                        public void onError(Throwable th) {
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets ExportObserver close the activity after returning a result.
     */
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override // FilterAdapter.FilterSelectListener
    public void onItemSelected(FilterItem filterItem) {
        // Every filter pick starts a new filter run on the current photo.
        applyEffect(filterItem.getType());
    }

    /**
     * Called by ImageTouchListener after each touch event, with the gesture matrix.
     */
    public void updateResultView(Matrix matrix) {
        drawWithMask(this.backgroundView, this.sourceBitmap, matrix, this.resultBitmap, EditorConfig.isPremium, EditorConfig.backgroundBitmap);
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Ignores any result that is not RESULT_OK (-1) for the gallery request code 1.
        if (i2 != -1 || i != 1) {
            return;
        }
        try {
            // The new photo must be fitted afresh and drawn from resultBitmap. effectPending and a
            // cleared isPremium together make renderResult do that.
            this.effectPending = true;
            EditorConfig.isPremium = false;
            if (this.touchListener == null) {
                this.touchListener = new ImageTouchListener(new ScaleRotateGestureListener());
            }
            this.savePath = intent.getStringExtra("save_path");
            // photoView's filter type is reset to Normal only when selectIndex reports true.
            if (this.filterAdapter.selectIndex(0)) {
                this.photoView.setType(FilterTypes.FilterType.Normal);
            }

            this.photoView.setInterfaceContext((Context) this.contextRef.get());
            processPhoto();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // While the effects panel is visible, back hides it instead of leaving the activity.
        ConstraintLayout constraintLayout = this.effectsPanel;
        if (constraintLayout != null && constraintLayout.getVisibility() == View.VISIBLE) {
            this.effectsPanel.startAnimation(this.slideOutAnim);
            this.effectsPanel.setVisibility(View.INVISIBLE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.activityText);
        try {
            this.rootLayout = (RelativeLayout) findViewById(ViewIds.rootLayout);
            overridePendingTransition(AnimRes.activityEnter, AnimRes.activityExit);
            Bundle extras = getIntent().getExtras();
            // All five extras come from the launching intent. getExtras() returning null throws,
            // and the catch skips the rest of setup.
            this.textCount = extras.getInt("textCount");
            this.isPhotoText = extras.getBoolean("isPhotoText");
            this.selectPosition = extras.getInt("select_position");
            this.finalName = extras.getString("final_name");
            this.horizontalStyle = extras.getBoolean("horizontalStyle");
            this.contextRef = new WeakReference(this);
            this.activityRef = new WeakReference(this);
            this.slideInAnim = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.panelShow);
            this.slideOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.panelHide);
            this.backgroundView = (ImageView) findViewById(ViewIds.backgroundView);
            this.photoView = (AllImageView) findViewById(ViewIds.photoView);
            this.mainImage = (ImageView) findViewById(ViewIds.mainImage);
            this.leftButton = (LinearLayout) findViewById(ViewIds.leftButton);
            this.progressDialog = new LoadingDialog(this);
            this.spinner = (SpinView) findViewById(ViewIds.spinner);
            this.fadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.fadeIn);
            this.captureContainer = (RelativeLayout) findViewById(ViewIds.captureContainer);
            this.textView = (TextView) findViewById(ViewIds.textView);
            this.resultBitmap = null;
            this.bitmapList = new ArrayList();
            this.saveButton = (LinearLayout) findViewById(ViewIds.saveButton);
            this.rightButton = (LinearLayout) findViewById(ViewIds.rightButton);
            this.textView.setText(this.finalName);
            this.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextActivity.this.onSaveClick(view);
                }
            });
            // Highlights the first splitIndex letters, only the first since it starts at 1, in a
            // colour of their own. LetterStepObserver later redraws this as three spans. An empty
            // finalName makes substring throw here.
            SpannableString spannableString = new SpannableString(this.finalName.substring(0, this.splitIndex));
            spannableString.setSpan(new ForegroundColorSpan(-16711936), 0, spannableString.length(), 0);
            SpannableString spannableString2 = new SpannableString(this.finalName.substring(this.splitIndex));
            spannableString2.setSpan(new ForegroundColorSpan(-1), 0, spannableString2.length(), 0);
            this.textView.setText(TextUtils.concat(spannableString, spannableString2));
            this.lastChar = this.finalName.charAt(0);
            this.currentChar = (char) this.lastChar;
            // Expects an upper-case first letter, since 'A' gives index 0.
            this.charIndex = this.lastChar - 65;
            File file = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.appName);
            if (!file.exists()) {
                file.mkdirs();
            }
            this.filePaths = new ArrayList();
            this.maskPaths = new ArrayList();
            // Position 0 uses the bundled drawable arrays and nulls the file lists. Positions 1 to
            // 11 null the drawable arrays and scan phototext2 to phototext12. Any other position
            // leaves both lists empty, so the get below throws and the catch skips the rest of
            // onCreate.
            switch (this.selectPosition) {
                case 0:
                    this.filePaths = null;
                    this.maskPaths = null;

                    this.mainImage.setImageResource(AssetCatalog.letterIdsStyleThree[this.charIndex]);
                    this.sourceBitmap = BitmapFactory.decodeResource(getResources(), AssetCatalog.letterIdsStyleFour[this.charIndex]);
                    this.drawableIds = AssetCatalog.letterIdsStyleThree;
                    this.fullDrawableIds = AssetCatalog.letterIdsStyleFour;
                    break;
                case 1:
                    this.drawableIds = null;
                    this.fullDrawableIds = null;
                    scanImageFiles(new File(file, "phototext2"));
                    break;
                case 2:
                    this.drawableIds = null;
                    this.fullDrawableIds = null;
                    scanImageFiles(new File(file, "phototext3"));
                    break;
                case 3:
                    this.drawableIds = null;
                    this.fullDrawableIds = null;
                    scanImageFiles(new File(file, "phototext4"));
                    break;
                case 4:
                    this.drawableIds = null;
                    this.fullDrawableIds = null;
                    scanImageFiles(new File(file, "phototext5"));
                    break;
                case 5:
                    this.drawableIds = null;
                    this.fullDrawableIds = null;
                    scanImageFiles(new File(file, "phototext6"));
                    break;
                case 6:
                    this.drawableIds = null;
                    this.fullDrawableIds = null;
                    scanImageFiles(new File(file, "phototext7"));
                    break;
                case 7:
                    this.drawableIds = null;
                    this.fullDrawableIds = null;
                    scanImageFiles(new File(file, "phototext8"));
                    break;
                case 8:
                    this.drawableIds = null;
                    this.fullDrawableIds = null;
                    scanImageFiles(new File(file, "phototext9"));
                    break;
                case 9:
                    this.drawableIds = null;
                    this.fullDrawableIds = null;
                    scanImageFiles(new File(file, "phototext10"));
                    break;
                case 10:
                    this.drawableIds = null;
                    this.fullDrawableIds = null;
                    scanImageFiles(new File(file, "phototext11"));
                    break;
                case 11:
                    this.drawableIds = null;
                    this.fullDrawableIds = null;
                    scanImageFiles(new File(file, "phototext12"));
                    break;
            }
            // charIndex must lie within the scanned lists; otherwise get throws and the rest of
            // onCreate is skipped.
            if (this.filePaths != null) {
                this.photoBitmap = BitmapFactory.decodeFile((String) this.filePaths.get(this.charIndex));
                this.mainImage.setImageBitmap(this.photoBitmap);
            }
            if (this.maskPaths != null) {
                this.sourceBitmap = BitmapFactory.decodeFile((String) this.maskPaths.get(this.charIndex));
            }
            EditorConfig.isPremium = false;
            // Posted so setupLayout runs after the first layout pass.
            this.captureContainer.post(new Runnable() {
                @Override
                public void run() {
                    TextActivity.this.setupLayout();
                }
            });
            // The adapter is built on an io thread. It is attached in the chain's onComplete,
            // which runs on the main thread after onCreate returns.
            loadEffectList();
            this.effectsPanel = (ConstraintLayout) findViewById(ViewIds.effectsPanel);
            this.effectsRecycler = (RecyclerView) findViewById(ViewIds.effectsRecycler);
            // Orientation 0 is horizontal, so the filter thumbnails scroll sideways.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager((Context) this.contextRef.get(), 0, false);
            this.effectsRecycler.setLayoutManager(linearLayoutManager);
            // Turning off change animations stops rows from flashing when notifyItemChanged
            // updates the selection.
            if (this.effectsRecycler.getItemAnimator() != null) {
                ((SimpleItemAnimator) this.effectsRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
            }
            this.effectsRecycler.setAdapter(this.filterAdapter);
            // Snaps the scrolled list so one thumbnail settles in place.
            new LinearSnapHelper().attachToRecyclerView(this.effectsRecycler);
            this.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextActivity.this.toggleEffectsPanel(view);
                }
            });
            // The right button opens the gallery, after a storage permission check.
            this.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextActivity.this.onExportClick(view);
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }



    private void onExportClick(View _ignore) {
        // PermissionManager calls onProceed when the gallery may be opened.
        PermissionManager.requestStorage(this, new PermissionManager.FallbackCallback() {
            @Override
            public final void onProceed() {
                TextActivity.this.openGalleryWithCheck();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here keeps a showing progress dialog from staying up while the activity is
        // paused.
        Dialog dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Only a read grant opens the gallery; the other callbacks do nothing.
        PermissionManager.handleResult(this, i, strArr, iArr, new PermissionManager.ResultCallback() {
            @Override
            public void onPermissionGranted(PermissionManager.PermissionType permissionType) {
            }

            @Override
            public void onCameraGranted() {
            }

            @Override
            public void onWriteGranted() {
            }

            @Override
            public void onReadGranted() {
                TextActivity.this.openGallery();
            }
        });
    }

    /**
     * Records which page is shown; toggleEffectsPanel sets EFFECTS_PAGE.
     */
    private enum ScreenPage {
        EFFECTS_PAGE, HOMEPAGE
    }
}

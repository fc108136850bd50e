/*
 * Lets the user place a photo inside a chosen shape frame and export the result as a PNG. The
 * image URI arrives as the "img_uri" extra. LoadImageTask decodes and EXIF-rotates it off the main
 * thread and shows it in frameView, and a gallery pick can later replace it through
 * onActivityResult. Once the container's first layout gives a square size, selectShape builds a
 * mask bitmap for the chosen shape, and each tap in the horizontal shape list rebuilds it.
 * Pressing the crop button plays an animation whose end starts SaveImageTask, which composites
 * photo, mask and frame overlay into a cache file and returns its path to the caller.
 */
package com.velradex.name.art.photo.editor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.MyViewFrame;
import com.velradex.name.art.photo.editor.custom_gallery.GalleryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

import app.resources.AnimRes;
import app.resources.AssetCatalog;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;

import adapter.ResourceGridAdapter;
import imaging.BitmapLoader;

/**
 * Receives shape taps from ResourceGridAdapter through onStickerSelected.
 */
public class ShapeCropActivity extends BaseActivity implements ResourceGridAdapter.StickerListener {
    private ImageButton cropButton;
    private ProgressBar progressBar;
    private Animation buttonAnimation;
    private MyViewFrame frameView;
    /**
     * maskBitmap is rebuilt for each shape and stays null until the first layout; sourceBitmap
     * holds the decoded, rotated photo and is written from the background load task.
     */
    private Bitmap maskBitmap, sourceBitmap;
    /**
     * frameSize stays 0 until the container's first layout, and selectedIndex indexes both
     * shapeIds and shapeResources, so the two arrays are expected to line up.
     */
    private int frameSize, selectedIndex;
    private Integer[] shapeIds;
    private int[] shapeResources;
    private RelativeLayout container;
    private ImageView maskView, shapeView;
    /**
     * Matched in onActivityResult to recognise the gallery's reply.
     */
    private int galleryRequestCode = 1048;
    /**
     * Read by LoadImageTask when it runs, so it must be set before each execute.
     */
    private Uri imageUri;
    private File outputFile;

    /**
     * Shows the shape's frame drawable in shapeView and builds a frameSize square mask from the
     * matching entry of shapeResources; while frameSize is 0 only the frame image changes and
     * maskBitmap is not rebuilt.
     */
    private void selectShape(int i) {
        try {
            this.selectedIndex = i;
            this.shapeView.setImageResource(this.shapeIds[i].intValue());
            Bitmap shapeMask = BitmapFactory.decodeResource(getResources(), this.shapeResources[this.selectedIndex]);
            int size = this.frameSize;
            if (size > 0) {
                // White square with the shape cut out of it
                this.maskBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(this.maskBitmap);
                Paint paint = new Paint(1);
                canvas.drawColor(-1);
                // DST_OUT lowers the white's alpha by the mask's alpha, so the square turns
                // transparent where the shape mask is opaque and stays white elsewhere.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                // A null source rect draws the whole mask scaled to the canvas, e.g. a 300x300
                // mask is stretched to 1080x1080.
                canvas.drawBitmap(shapeMask, (Rect) null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
                this.shapeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                this.maskView.setImageBitmap(this.maskBitmap);
                this.maskView.invalidate();
                this.shapeView.invalidate();
            }
        } catch (OutOfMemoryError e) {
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this, "Error Occurred", 0).show();
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void openGallery(View view) {
        try {
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra("visiting", true);
            // The reply comes back to onActivityResult under galleryRequestCode.
            startActivityForResult(intent, this.galleryRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clicks only start the button animation; the save runs from the animation listener's
     * onAnimationEnd set up in onCreate.
     */
    private void startCropAnimation(View view) {
        try {
            this.cropButton.startAnimation(this.buttonAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes imageUri into sourceBitmap off the UI thread and shows progressBar meanwhile; the
     * String argument and result are unused, so the URI is read from the field at run time.
     */
    private class LoadImageTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... out) {
            try {
                try {
                    sourceBitmap = BitmapLoader.decodeUri(getApplicationContext(), imageUri);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    // On out of memory, retries once with BitmapLoader.maxSize lowered to 256, and
                    // the statement after the inner catch restores 512 whether the retry succeeds
                    // or not.
                    BitmapLoader.maxSize = 256;
                    try {
                        sourceBitmap = BitmapLoader.decodeUri(getApplicationContext(), imageUri);
                    } catch (OutOfMemoryError e2) {
                        e2.printStackTrace();
                        BitmapLoader.maxSize = 512;
                        // Toasts must be shown on the UI thread, hence runOnUiThread; sourceBitmap
                        // keeps whatever it held before this load.
                        runOnUiThread(() -> LoadImageTask.this.doInUIThread());
                    }
                    BitmapLoader.maxSize = 512;
                }
                if (sourceBitmap != null) {
                    int readOrientation = BitmapLoader.getExifRotation(getApplicationContext(), imageUri);
                    // Only the three right-angle EXIF rotations are applied; any other value,
                    // including 0, leaves the bitmap as decoded.
                    if (readOrientation == 270 || readOrientation == 180 || readOrientation == 90) {
                        Matrix matrix = new Matrix();
                        matrix.setRotate(readOrientation);
                        try {
                            sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
                        } catch (OutOfMemoryError e3) {
                            e3.printStackTrace();
                            try {
                                // On out of memory, retries with half the width and height, which
                                // copies only the top-left region, e.g. 4000x3000 becomes a
                                // 2000x1500 region before rotation; if that also fails the
                                // unrotated bitmap is kept.
                                sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth() / 2, sourceBitmap.getHeight() / 2, matrix, true);
                            } catch (OutOfMemoryError e4) {
                                e4.printStackTrace();
                            }
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                    }
                }
            } catch (Exception e6) {
                try {
                    e6.printStackTrace();
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            try {
                progressBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String str) {
            try {
                // The bitmap reaches frameView only after the background work ends; a failed load
                // leaves the view unchanged.
                if (frameView != null && sourceBitmap != null) {
                    frameView.setImageBitmap(sourceBitmap);
                }
                progressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void doInUIThread() {
            try {
                Toast.makeText(getApplicationContext(), getString(StringRes.error_message), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs on the background thread from SaveImageTask and relies on maskBitmap, sourceBitmap and
     * selectedIndex set earlier; the output takes the mask's size, a frameSize square.
     */
    private void saveCroppedImage() {
        try {
            Bitmap overlay = BitmapFactory.decodeResource(getResources(), this.shapeIds[this.selectedIndex].intValue());
            Bitmap maskedBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(maskedBitmap);
            // Places the photo as frameView's current image matrix positions it, so the user's
            // framing carries into the output.
            canvas.drawBitmap(sourceBitmap, frameView.getImageMatrix(), null);
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // DST_OUT with the mask removes the photo wherever the mask is white, outside the
            // shape, and keeps it where the mask is transparent, inside the shape.
            canvas.drawBitmap(maskBitmap, (Rect) null, new Rect(0, 0, maskedBitmap.getWidth(), maskedBitmap.getHeight()), paint);
            Bitmap resultBitmap = Bitmap.createBitmap(maskedBitmap.getWidth(), maskedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(resultBitmap);
            canvas2.drawBitmap(maskedBitmap, 0.0f, 0.0f, null);
            // The frame overlay is stretched over the full square on top of the cut-out photo.
            canvas2.drawBitmap(overlay, (Rect) null, new Rect(0, 0, maskedBitmap.getWidth(), maskedBitmap.getHeight()), null);
            // The fixed name means each save overwrites the previous file in the cache directory.
            this.outputFile = new File(getApplicationContext().getCacheDir(), "shape_crop.png");
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(this.outputFile);
                // PNG keeps the transparent area outside the shape.
                resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the stream even when compress or flush throws.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Called by the shape list adapter with the tapped position, which selectShape uses as an
     * index into both shape arrays.
     */
    @Override
    public void onStickerSelected(int i) {
        try {
            selectShape(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Composites and writes the image off the UI thread, then on the UI thread returns the file
     * path and closes the activity.
     */
    private class SaveImageTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... out) {
            try {
                saveCroppedImage();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            try {
                progressBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String str) {
            try {
                progressBar.setVisibility(View.GONE);
                try {
                    Intent intent = new Intent();
                    // "final_result" carries the absolute path of the PNG; -1 is RESULT_OK.
                    intent.putExtra("final_result", outputFile.getAbsolutePath());
                    setResult(-1, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is RESULT_OK; a cancelled pick or any other request code is ignored and the current
        // photo stays.
        if (requestCode == this.galleryRequestCode && resultCode == -1) {
            try {
                String stringExtra = intent.getStringExtra("image_uri");
                this.imageUri = Uri.parse(stringExtra);
                this.frameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // imageUri is assigned before this because the task reads the field, not the
                // passed string.
                new LoadImageTask().execute(stringExtra);
                this.frameView.matrixApplied = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.activity_shape_crop);
        try {
            RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.shape_recycler);
            this.container = (RelativeLayout) findViewById(ViewIds.frame_container);
            this.frameView = (MyViewFrame) findViewById(ViewIds.frame_view);
            this.maskView = (ImageView) findViewById(ViewIds.mask_view);
            this.shapeView = (ImageView) findViewById(ViewIds.shape_view);
            this.cropButton = (ImageButton) findViewById(ViewIds.crop_button);
            this.progressBar = (ProgressBar) findViewById(ViewIds.progress_bar);
            CardView galleryChooser = (CardView) findViewById(ViewIds.gallery_card);
            this.buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.button_press);
            BaseBundle extras = getIntent().getExtras();
            // A missing extras bundle throws here, and the outer catch then skips the rest of
            // setup, leaving the list and listeners unset.
            Objects.requireNonNull(extras);
            String string = extras.getString("img_uri");
            this.imageUri = Uri.parse(string);
            new LoadImageTask().execute(string);
            this.shapeIds = AssetCatalog.shapeFrames;
            this.shapeResources = AssetCatalog.shapeMasks;
            // 0 is the horizontal orientation.
            recyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
            recyclerView.setAdapter(new ResourceGridAdapter(this, EditorConfig.MenuTab.FRAMES, this.shapeIds));
            this.container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        int width = container.getWidth();
                        int height = container.getHeight();
                        // Removed at once so this runs only after the first layout pass; resizing
                        // the container below would otherwise call it again.
                        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Make the frame a centered square
                        frameSize = Math.min(width, height);
                        // For example, a 1080x1500 container becomes 1080x1080, centered by
                        // CENTER_IN_PARENT in its parent.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(frameSize, frameSize);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        container.setLayoutParams(layoutParams);
                        container.invalidate();
                        frameView.matrixApplied = false;
                        // The first shape is applied here rather than in onCreate because
                        // selectShape needs a non-zero frameSize to build the mask.
                        selectShape(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            galleryChooser.setOnClickListener(this::openGallery);
            this.cropButton.setOnClickListener(this::startCropAnimation);
            this.buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        // Saving starts only when the press animation ends, so the click feedback
                        // finishes first.
                        new SaveImageTask().execute(new String[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package com.velradex.name.art.photo.editor.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import adapter.EditorOptionAdapter;
import app.editor.EditableStickerView;
import app.editor.FontPickerDialog;
import app.effects.ParticleView;
import app.resources.ActivityCallback;
import app.resources.EditorCallback;
import app.resources.FontItem;
import app.sticker.ui.StickerCategoryFragment;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * Editor screen that hosts the canvas, the bottom option bar, colour and category panels, the
 * particle overlay and sticker downloads, and receives the callbacks of all the listeners it
 * implements.
 */
public class DpMakerActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorCallback, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener, Serializable {

    private RecyclerView categoryListView;
    private boolean editingText;
    private ImageView anchorImage;
    private ImageView backgroundImage;
    private String mediaPath;
    private int mediaType;
    private String imagePath2;
    /**
     * Static, so it is shared by every instance of this screen. In the code shown it is set to
     * true only when the particle toolbar opens, and nothing here resets it.
     */
    public static boolean isPanelOpen;
    private WeakReference contextRef3;
    private ParticleView imageRefresher;
    private RelativeLayout canvasLayout2;
    private int currentTab;
    private int overlayWidth;
    private int overlayHeight;
    private Animation slideOutAnimation;
    private LinearLayout toolbarLayout;
    private Animation showAnimation;
    private ConstraintLayout colorPanelLayout;
    private RecyclerView colorRecycler;
    private FontItem currentItem;
    private String fontKey;
    private boolean downloadFailed;
    private File downloadDir, cacheFile;
    private String currentFont;
    private StickerAdapter stickerAdapter;

    @Override
    public void onMediaChosen(String mediaPath,int mediaType,String imagePath2) {
        try {
            this.mediaPath = mediaPath;
            this.mediaType = mediaType;
            this.imagePath2 = imagePath2;
            // The three media fields are stored before the sticker load, which may read them. Any
            // exception is printed and swallowed.
            loadSmileySticker();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Stack blur on a scaled copy of the bitmap; returns null when the radius is below 1.
    public Bitmap blurBitmap(Bitmap bitmap, float scale, int radius) {
        int red;
        int green;
        int blue;
        int pixelIndex;
        // The scaled copy is duplicated as mutable, because setPixels at the end needs a mutable
        // bitmap.
        Bitmap copiedBitmap = Bitmap.createScaledBitmap(bitmap, Math.round((float) bitmap.getWidth() * scale), Math.round((float) bitmap.getHeight() * scale), false);
        Bitmap modifiedBitmap = copiedBitmap.copy(copiedBitmap.getConfig(), true);
        // The radius is checked only after both copies are made, so a radius below 1 still
        // allocates them before returning null.
        if (radius < 1) {
            return null;
        }
        int bitmapWidth = modifiedBitmap.getWidth();
        int bitmapHeight = modifiedBitmap.getHeight();
        int totalPixels = bitmapWidth * bitmapHeight;
        int[] pixels = new int[totalPixels];
        Log.e("pix", bitmapWidth + " " + bitmapHeight + " " + totalPixels);
        modifiedBitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        int widthMask = bitmapWidth - 1;
        int heightMask = bitmapHeight - 1;
        int dimension = radius + radius + 1;
        int[] redValues = new int[totalPixels];
        int[] greenValues = new int[totalPixels];
        int[] blueValues = new int[totalPixels];
        // Sized to the larger side so the same array holds column offsets in the horizontal pass
        // and row offsets in the vertical pass.
        int[] rowMin = new int[Math.max(bitmapWidth, bitmapHeight)];
        // This is radius + 1, and the divisor is its square, the sum of the triangle weights. For
        // radius 2: dimension 5, dividerDimension 3, divisor 9, table size 2304. No channel sum
        // can exceed 255 * divisor, so every sum is a valid index into the table.
        int dividerDimension = dimension + 1 >> 1;
        int divisor = dividerDimension * dividerDimension;
        int divisorDimension = divisor * 256;
        // Lookup table mapping a weighted sum to its average, so the inner loops divide without
        // calling the division operator per pixel.
        int[] dividerArray = new int[divisorDimension];
        for (pixelIndex = 0; pixelIndex < divisorDimension; ++pixelIndex) {
            dividerArray[pixelIndex] = pixelIndex / divisor;
        }
        int[][] stackValues = new int[dimension][3];
        int radiusPlusOne = radius + 1;
        int stackIndex = 0;
        int pixel = 0;
        for (int y = 0; y < bitmapHeight; ++y) {
            int averageRed = 0;
            int averageGreen = 0;
            int averageBlue = 0;
            int totalRed = 0;
            int totalGreen = 0;
            int totalBlue = 0;
            int radiusRed = 0;
            int radiusGreen = 0;
            int radiusBlue = 0;
            for (int i = -radius; i <= radius; ++i) {
                // Clamps the window at the left edge, so offsets below 0 repeat the first pixel of
                // the row. Offsets past widthMask repeat the last pixel.
                int neighbor = pixels[pixel + Math.min(widthMask, Math.max(i, 0))];
                int[] stackValue = stackValues[i + radius];
                // Only RGB is kept in the stack. Alpha is taken back from the source pixel when
                // the result is written.
                stackValue[0] = (neighbor & 16711680) >> 16;
                stackValue[1] = (neighbor & 65280) >> 8;
                stackValue[2] = neighbor & 255;
                // Triangle weights peak at radius + 1 in the centre. For radius 2 they are 1, 2,
                // 3, 2, 1.
                int stackPlusOne = radiusPlusOne - Math.abs(i);
                averageRed += stackValue[0] * stackPlusOne;
                averageGreen += stackValue[1] * stackPlusOne;
                averageBlue += stackValue[2] * stackPlusOne;
                // radius* sums the pixels right of centre, which are about to enter. total* sums
                // the centre and the left side, which are about to leave. Each step moves one
                // pixel from the incoming sum to the outgoing sum.
                if (i > 0) {
                    radiusRed += stackValue[0];
                    radiusGreen += stackValue[1];
                    radiusBlue += stackValue[2];
                } else {
                    totalRed += stackValue[0];
                    totalGreen += stackValue[1];
                    totalBlue += stackValue[2];
                }
            }
            int stackCursor = radius;
            for (int x = 0; x < bitmapWidth; ++x) {
                redValues[pixel] = dividerArray[averageRed];
                greenValues[pixel] = dividerArray[averageGreen];
                blueValues[pixel] = dividerArray[averageBlue];
                // Removes the outgoing half before the window slides, so the weighted sum stays
                // equal to the triangle sum after the next additions.
                averageRed -= totalRed;
                averageGreen -= totalGreen;
                averageBlue -= totalBlue;
                // The stack is a ring of dimension slots. This slot holds the pixel leaving the
                // window and is overwritten in place with the entering pixel.
                int[] exitingStackValue = stackValues[(stackCursor - radius + dimension) % dimension];
                totalRed -= exitingStackValue[0];
                totalGreen -= exitingStackValue[1];
                totalBlue -= exitingStackValue[2];
                // The clamped right-hand offsets depend only on x, so they are computed on the
                // first row and reused for every later row.
                if (y == 0) {
                    rowMin[x] = Math.min(x + radiusPlusOne, widthMask);
                }
                // stackIndex is the offset of the current row's first pixel, so this reads the
                // entering pixel of the same row.
                int enteringPixel = pixels[stackIndex + rowMin[x]];
                red = exitingStackValue[0] = (enteringPixel & 16711680) >> 16;
                green = exitingStackValue[1] = (enteringPixel & 65280) >> 8;
                blue = exitingStackValue[2] = enteringPixel & 255;
                radiusRed += red;
                radiusGreen += green;
                radiusBlue += blue;
                averageRed += radiusRed;
                averageGreen += radiusGreen;
                averageBlue += radiusBlue;
                // Moves the ring cursor to the new centre. Its value then passes from the incoming
                // sum to the outgoing sum.
                stackCursor = (stackCursor + 1) % dimension;
                exitingStackValue = stackValues[stackCursor % dimension];
                totalRed += exitingStackValue[0];
                totalGreen += exitingStackValue[1];
                totalBlue += exitingStackValue[2];
                radiusRed -= exitingStackValue[0];
                radiusGreen -= exitingStackValue[1];
                radiusBlue -= exitingStackValue[2];
                ++pixel;
            }
            // Advances to the next row start. This keeps stackIndex and pixel in step across rows.
            stackIndex += bitmapWidth;
        }
        for (int x = 0; x < bitmapWidth; ++x) {
            int i = -radius;
            int averageRed = 0;
            int averageGreen = 0;
            int averageBlue = 0;
            int totalRed = 0;
            int totalGreen = 0;
            int totalBlue = 0;
            int radiusRed = 0;
            int radiusGreen = 0;
            int radiusBlue = 0;
            // The vertical pass starts radius rows above the top. Math.max clamps those rows to
            // row 0, which replicates the top edge.
            for (pixel = i * bitmapWidth; i <= radius; ++i) {
                stackIndex = Math.max(0, pixel) + x;
                int[] stackValue = stackValues[i + radius];
                stackValue[0] = redValues[stackIndex];
                stackValue[1] = greenValues[stackIndex];
                stackValue[2] = blueValues[stackIndex];
                red = radiusPlusOne - Math.abs(i);
                averageRed += redValues[stackIndex] * red;
                averageGreen += greenValues[stackIndex] * red;
                averageBlue += blueValues[stackIndex] * red;
                if (i > 0) {
                    radiusRed += stackValue[0];
                    radiusGreen += stackValue[1];
                    radiusBlue += stackValue[2];
                } else {
                    totalRed += stackValue[0];
                    totalGreen += stackValue[1];
                    totalBlue += stackValue[2];
                }
                // Stops advancing at the last row, so a window taller than the bitmap repeats the
                // bottom row.
                if (i < heightMask) {
                    pixel += bitmapWidth;
                }
            }
            int stackCursor = radius;
            stackIndex = x;
            for (int y = 0; y < bitmapHeight; ++y) {
                red = averageRed;
                green = averageGreen;
                blue = averageBlue;
                // Keeps the original alpha byte and replaces only the RGB bytes with the blurred
                // values.
                pixels[stackIndex] = (pixels[stackIndex] & ~0xFFFFFF) | (dividerArray[red] << 16) | (dividerArray[green] << 8) | dividerArray[blue];
                averageRed -= totalRed;
                averageGreen -= totalGreen;
                averageBlue -= totalBlue;
                int[] exitingStackValue = stackValues[(stackCursor - radius + dimension) % dimension];
                totalRed -= exitingStackValue[0];
                totalGreen -= exitingStackValue[1];
                totalBlue -= exitingStackValue[2];
                if (x == 0) {
                    // Stored as a pixel offset of the clamped row below, computed for column 0 and
                    // reused for every other column.
                    rowMin[y] = Math.min(y + radiusPlusOne, heightMask) * bitmapWidth;
                }
                pixel = rowMin[y] + x;
                red = exitingStackValue[0] = redValues[pixel];
                green = exitingStackValue[1] = greenValues[pixel];
                blue = exitingStackValue[2] = blueValues[pixel];
                radiusRed += red;
                radiusGreen += green;
                radiusBlue += blue;
                averageRed += radiusRed;
                averageGreen += radiusGreen;
                averageBlue += radiusBlue;
                stackCursor = (stackCursor + 1) % dimension;
                exitingStackValue = stackValues[stackCursor];
                totalRed += exitingStackValue[0];
                totalGreen += exitingStackValue[1];
                totalBlue += exitingStackValue[2];
                radiusRed -= exitingStackValue[0];
                radiusGreen -= exitingStackValue[1];
                radiusBlue -= exitingStackValue[2];
                // Steps down one row within the same column.
                stackIndex += bitmapWidth;
            }
        }
        Log.e("pix", bitmapWidth + " " + bitmapHeight + " " + totalPixels);
        modifiedBitmap.setPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        return modifiedBitmap;
    }

    public Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f); // Flip horizontally
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onItemChosen(int position) {
        switch (position) {
            case 0:
                clearEditState();
                hideStickerBorders();
                try {
                    if (toolbarLayout.getVisibility()== View.VISIBLE){
                        // Before the toolbar closes, the overlay layer is flattened onto the
                        // anchor image. The anchor is drawn first and the overlay on top, both at
                        // the origin and at the anchor's size.
                        Bitmap img0=captureScreenshot(canvasLayout2);
                        Bitmap img1=captureScreenshot(anchorImage);
                        Bitmap combinedBitmap = Bitmap.createBitmap(anchorImage.getWidth(), anchorImage.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(combinedBitmap);
                        canvas.drawBitmap(img1, 0f, 0f, null);
                        canvas.drawBitmap(img0, 0f, 0f, null);
                        anchorImage.setImageBitmap(combinedBitmap);
                        // The overlay views are dropped only after their pixels are baked into the
                        // anchor image.
                        canvasLayout2.removeAllViews();
                        toolbarLayout.startAnimation(slideOutAnimation);
                        toolbarLayout.setVisibility(View.INVISIBLE);
                    } else if (colorRecycler.getVisibility()== View.VISIBLE){
                        colorRecycler.startAnimation(slideOutAnimation);
                        colorRecycler.setVisibility(View.INVISIBLE);
                    } else if (colorPanelLayout.getVisibility()== View.VISIBLE){
                        colorPanelLayout.startAnimation(slideOutAnimation);
                        colorPanelLayout.setVisibility(View.INVISIBLE);
                    }
                    // The category list toggles on every tap of item 0, after any other open panel
                    // has been closed.
                    if (categoryListView.getVisibility()==View.INVISIBLE){
                        categoryListView.startAnimation(showAnimation);
                        categoryListView.setVisibility(View.VISIBLE);
                    }else {
                        categoryListView.startAnimation(slideOutAnimation);
                        categoryListView.setVisibility(View.INVISIBLE);
                    }
                }catch (Exception ignored){
                    ignored.printStackTrace();
                }
                break;

            case 1:
                try {
                    clearEditState();
                    hideStickerBorders();
                    openGallery();
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                break;

            case 2:
                try {
                    clearEditState();
                    hideStickerBorders();
                    editingText = false;
                    showTextEditor();
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                break;

            case 3:
                try {
                    // Only the first visible panel in this chain is closed on one tap.
                    if (toolbarLayout.getVisibility()== View.VISIBLE){
                        Bitmap img0=captureScreenshot(canvasLayout2);
                        Bitmap img1=captureScreenshot(anchorImage);
                        Bitmap combinedBitmap = Bitmap.createBitmap(anchorImage.getWidth(), anchorImage.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(combinedBitmap);
                        canvas.drawBitmap(img1, 0f, 0f, null);
                        canvas.drawBitmap(img0, 0f, 0f, null);
                        anchorImage.setImageBitmap(combinedBitmap);
                        canvasLayout2.removeAllViews();
                        toolbarLayout.startAnimation(slideOutAnimation);
                        toolbarLayout.setVisibility(View.INVISIBLE);
                    } else if (colorRecycler.getVisibility()== View.VISIBLE){
                        colorRecycler.startAnimation(slideOutAnimation);
                        colorRecycler.setVisibility(View.INVISIBLE);
                    } else if (colorPanelLayout.getVisibility()== View.VISIBLE){
                        colorPanelLayout.startAnimation(slideOutAnimation);
                        colorPanelLayout.setVisibility(View.INVISIBLE);
                    }else if (categoryListView.getVisibility()== View.VISIBLE){
                        categoryListView.startAnimation(slideOutAnimation);
                        categoryListView.setVisibility(View.INVISIBLE);
                    }
                    try {
                        clearEditState();
                        hideStickerBorders();
                        // The toggle reads the visibility as left by the chain above.
                        if (colorPanelLayout.getVisibility()==View.INVISIBLE){
                            colorPanelLayout.startAnimation(showAnimation);
                            colorPanelLayout.setVisibility(View.VISIBLE);
                        }else {
                            colorPanelLayout.startAnimation(slideOutAnimation);
                            colorPanelLayout.setVisibility(View.INVISIBLE);
                        }
                    }catch (Exception ignored){
                        ignored.printStackTrace();
                    }
                }catch (Exception ignored){
                    ignored.printStackTrace();
                }
                break;

            case 4:
                try {
                    // The toolbar is left out of this chain because this item toggles it below.
                    if (colorRecycler.getVisibility()== View.VISIBLE){
                        colorRecycler.startAnimation(slideOutAnimation);
                        colorRecycler.setVisibility(View.INVISIBLE);
                    } else if (colorPanelLayout.getVisibility()== View.VISIBLE){
                        colorPanelLayout.startAnimation(slideOutAnimation);
                        colorPanelLayout.setVisibility(View.INVISIBLE);
                    } else if (categoryListView.getVisibility()== View.VISIBLE){
                        categoryListView.startAnimation(slideOutAnimation);
                        categoryListView.setVisibility(View.INVISIBLE);
                    }
                    try {
                        clearEditState();
                        hideStickerBorders();
                        if (toolbarLayout.getVisibility()==View.INVISIBLE){
                            toolbarLayout.startAnimation(showAnimation);
                            toolbarLayout.setVisibility(View.VISIBLE);
                            isPanelOpen = true;
                            hideStickerBorders();
                            clearEditState();
                            // Created lazily with the stored overlay size and reused for later
                            // openings. clearParticles resets it each time it is shown.
                            if (imageRefresher == null) {
                                imageRefresher = new ParticleView(getApplicationContext(), overlayWidth, overlayHeight);
                            }
                            ParticleView particleView = imageRefresher;
                            // Uses the context held by the weak reference, not the application
                            // context passed to the constructor.
                            particleView.setInterfaceContext((Context) contextRef3.get());
                            particleView.clearParticles();
                            canvasLayout2.addView(imageRefresher);
                        }else {
                            // Closing the toolbar flattens the overlay into the anchor image, in
                            // the same way as the other items.
                            Bitmap img0=captureScreenshot(canvasLayout2);
                            Bitmap img1=captureScreenshot(anchorImage);
                            Bitmap combinedBitmap = Bitmap.createBitmap(anchorImage.getWidth(), anchorImage.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(combinedBitmap);
                            canvas.drawBitmap(img1, 0f, 0f, null);
                            canvas.drawBitmap(img0, 0f, 0f, null);
                            anchorImage.setImageBitmap(combinedBitmap);
                            canvasLayout2.removeAllViews();
                            toolbarLayout.startAnimation(slideOutAnimation);
                            toolbarLayout.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
            }catch (Exception ignored){
                    ignored.printStackTrace();
                }

                break;

            case 5:
                try {
                    if (toolbarLayout.getVisibility()== View.VISIBLE){
                        Bitmap img0=captureScreenshot(canvasLayout2);
                        Bitmap img1=captureScreenshot(anchorImage);
                        Bitmap combinedBitmap = Bitmap.createBitmap(anchorImage.getWidth(), anchorImage.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(combinedBitmap);
                        canvas.drawBitmap(img1, 0f, 0f, null);
                        canvas.drawBitmap(img0, 0f, 0f, null);
                        anchorImage.setImageBitmap(combinedBitmap);
                        canvasLayout2.removeAllViews();
                        toolbarLayout.startAnimation(slideOutAnimation);
                        toolbarLayout.setVisibility(View.INVISIBLE);
                    } else if (categoryListView.getVisibility()== View.VISIBLE){
                        categoryListView.startAnimation(slideOutAnimation);
                        categoryListView.setVisibility(View.INVISIBLE);
                    }
                    clearEditState();
                    hideStickerBorders();
                    try {
                        if (colorRecycler.getVisibility()==View.INVISIBLE){
                            colorRecycler.startAnimation(showAnimation);
                            colorRecycler.setVisibility(View.VISIBLE);
                        }else {
                            colorRecycler.startAnimation(slideOutAnimation);
                            colorRecycler.setVisibility(View.INVISIBLE);
                        }
                    }catch (Exception ignored){
                        ignored.printStackTrace();
                    }
                }catch (Exception ignored){
                    ignored.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onStickerClick(int position, FontItem item, String key) {
        try {
            currentItem = item;
            fontKey = key;
            downloadFailed = false;
            // Stays -1 for any key not listed, so no directory is created and no file list is
            // checked.
            int k = -1;

            switch (key) {
                case "birthday1": k = 0; break;
                case "birthday2": k = 1; break;
                case "character1": k = 2; break;
                case "character2": k = 3; break;
                case "expression1": k = 4; break;
                case "expression2": k = 5; break;
                case "flower1": k = 6; break;
                case "flower2": k = 7; break;
                case "love1": k = 8; break;
                case "love2": k = 9; break;
                case "smiley1": k = 10; break;
                case "smiley2": k = 11; break;
                case "animal1": k = 12; break;
                case "animal2": k = 13; break;
                case "bird1": k = 14; break;
                case "bird2": k = 15; break;
                case "funny1": k = 16; break;
                case "funny2": k = 17; break;
                case "car1": k = 18; break;
                case "car2": k = 19; break;
                case "feather1": k = 20; break;
                case "feather2": k = 21; break;
                case "food1": k = 22; break;
                case "food2": k = 23; break;
                default: break;
            }

            switch (k) {
                case 0:
                    // Each pair of keys, 1 and 2, shares one directory but checks a different file
                    // list.
                    downloadDir = new File(birthdayDir);
                    // mkdirs runs only when the folder is missing, so collectMissingFiles always
                    // gets an existing directory path.
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(birthdayDir, birthday1Files);
                    break;
                case 1:
                    downloadDir = new File(birthdayDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(birthdayDir, birthday2Files);
                    break;
                case 2:
                    downloadDir = new File(characterDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(characterDir, character1Files);
                    break;
                case 3:
                    downloadDir = new File(characterDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(characterDir, character2Files);
                    break;
                case 4:
                    downloadDir = new File(expressionDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(expressionDir, expression1Files);
                    break;
                case 5:
                    downloadDir = new File(expressionDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(expressionDir, expression2Files);
                    break;
                case 6:
                    downloadDir = new File(flowerDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(flowerDir, flower1Files);
                    break;
                case 7:
                    downloadDir = new File(flowerDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(flowerDir, flower2Files);
                    break;

                case 8:
                    downloadDir = new File(loveDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(loveDir, love1Files);
                    break;
                case 9:
                    downloadDir = new File(loveDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(loveDir, love2Files);
                    break;
                case 10:
                    downloadDir = new File(smileyDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(smileyDir, smiley1Files);
                    break;
                case 11:
                    downloadDir = new File(smileyDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(smileyDir, smiley2Files);
                    break;
                case 12:
                    downloadDir = new File(animalDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(animalDir, animal1Files);
                    break;
                case 13:
                    downloadDir = new File(animalDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(animalDir, animal2Files);
                    break;
                case 14:
                    downloadDir = new File(birdDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(birdDir, bird1Files);
                    break;

                case 15:
                    downloadDir = new File(birdDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(birdDir, bird2Files);
                    break;

                case 16:
                    downloadDir = new File(funnyDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(funnyDir, funny1Files);
                    break;
                case 17:
                    downloadDir = new File(funnyDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(funnyDir, funny2Files);
                    break;

                case 18:
                    downloadDir = new File(carDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(carDir, car1Files);
                    break;
                case 19:
                    downloadDir = new File(carDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(carDir, car2Files);
                    break;

                case 20:
                    downloadDir = new File(featherDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(featherDir, feather1Files);
                    break;

                case 21:
                    downloadDir = new File(featherDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(featherDir, feather2Files);
                    break;
                case 22:
                    downloadDir = new File(foodDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(foodDir, food1Files);
                    break;
                case 23:
                    downloadDir = new File(foodDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(foodDir, food2Files);
                    break;
                default: break;
            }

            // Runs on the main thread 300 ms later. It runs even when the key matched nothing.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(this::loadLayerItems, 300);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFrameChosen(int position) {
        clearEditState();
        hideStickerBorders();
        currentTab = position;
           // Tab 0 clears the background. Any other tab loads a preview, and currentTab is stored
           // first so the load can read it.
           if (position==0){
               backgroundImage.setImageResource(0);
           }else {
               loadPreviewImage2();
           }
    }
}

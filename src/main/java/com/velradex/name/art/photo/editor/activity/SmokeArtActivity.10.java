package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.velradex.name.art.photo.editor.EditTextBackEvent;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;

import adapter.EditorOptionAdapter;
import app.resources.ActivityCallback;
import app.resources.EditorCallback;
import app.resources.FontItem;
import app.resources.StringRes;
import app.sticker.ui.StickerCategoryFragment;

import views.EditableStickerView;
import views.FontPickerDialog;

public class SmokeArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorCallback,
        EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener,
        ActivityCallback, StickerCategoryFragment.OnStickerClickListener,
        EditTextBackEvent.BackListener, Serializable {

    public static boolean isSwitchCompat;
    private ImageView imgBgTransparent;
    private LinearLayout toolbar;
    private ImageView previewImage2;
    private String imagePath;
    private FontItem filterEffect;
    private File cacheDir;
    private RelativeLayout ll_save;
    private boolean downloadFailed;
    private Dialog alertDialog;
    private boolean hasOverlay;
    private RecyclerView fontRecycler;
    private boolean isGalleryOpened;
    private RecyclerView adjustRecycler;
    private String[] fileNames;
    private SeekBar seekBar;
    private ConstraintLayout middleRecycler;
    private int editMode;
    private String currentSticker;
    private String absolutePath;
    private Animation animFadeIn;
    private Animation animFadeOut;
    private RelativeLayout ll_lay;
    private LinearLayout bottomRecycler;
    ArrayList arrowLayouts;

    // Stack blur over a scaled copy of the bitmap; returns null when the radius is below 1.
    public Bitmap blurBitmap(Bitmap bitmap, float scale, int radius) {
        // With a scale of 0.5 a 400x300 bitmap is blurred at 200x150, so the result is smaller
        // than the input and the caller must scale it back up if it needs the original size. A
        // scaled size that rounds to 0 makes createScaledBitmap throw.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(((float) bitmap.getWidth()) * scale), Math.round(((float) bitmap.getHeight()) * scale), false);
        Bitmap copy = scaledBitmap.copy(scaledBitmap.getConfig(), true);
        // This check runs only after the scaled copy has been made, so a radius below 1 still pays
        // for the scaling and copying before returning null.
        if (radius < 1) {
            return null;
        }
        int width = copy.getWidth();
        int height = copy.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        Log.e("pix", width + " " + height + " " + pixelCount);
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        int maxX = width - 1;
        int maxY = height - 1;
        int diameter = radius + radius + 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        int[] edgeOffsets = new int[Math.max(width, height)];
        // halfSize is radius + 1, so divisor is the sum of the triangular weights. For radius 2
        // the weights are 1,2,3,2,1, which add up to 9, or 3 squared.
        int halfSize = (diameter + 1) >> 1;
        int divisor = halfSize * halfSize;
        // The largest weighted sum of one channel is 255 * divisor, so 256 * divisor entries cover
        // every index. divideTable[sum] turns a weighted sum back into a 0..255 average without
        // dividing per pixel.
        int tableSize = divisor * 256;
        int[] divideTable = new int[tableSize];
        for (int index = 0; index < tableSize; index++) {
            divideTable[index] = index / divisor;
        }
        // This is a circular buffer of diameter RGB entries holding the pixels currently inside
        // the window. stackPointer marks the centre of the window.
        int[][] stack = (int[][]) Array.newInstance(int.class, new int[]{diameter, 3});
        int weightBase = radius + 1;
        int offset = 0;
        int rowStart = 0;
        int y = 0;
        while (y < height) {
            int stackIndex = -radius;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int blueOutSum = 0;
            // The window is primed with the first pixel repeated for negative offsets and clamped
            // at maxX. A row narrower than the radius therefore reuses its edge pixels instead of
            // reading into the next row.
            while (stackIndex <= radius) {
                int pixel = pixels[offset + Math.min(maxX, Math.max(stackIndex, 0))];
                int[] entry = stack[stackIndex + radius];
                // Only red, green and blue are read here, and alpha is dropped in this pass. The
                // vertical pass puts each pixel's original alpha back.
                entry[0] = (16711680 & pixel) >> 16;
                entry[1] = (65280 & pixel) >> 8;
                int blueByte = pixel & 255;
                entry[2] = blueByte;
                int weight = weightBase - Math.abs(stackIndex);
                int red = entry[0];
                redSum += red * weight;
                int green = entry[1];
                greenSum += green * weight;
                int blue = entry[2];
                blueSum += blue * weight;
                // The centre pixel and the pixels to its left count as "out", and those to its
                // right count as "in". The window slides by moving the oldest entry out and a new
                // one in.
                if (stackIndex > 0) {
                    redInSum += red;
                    greenInSum += green;
                    blueInSum += blue;
                } else {
                    redOutSum += red;
                    greenOutSum += green;
                    blueOutSum += blue;
                }
                stackIndex++;
            }
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                reds[offset] = divideTable[redSum];
                greens[offset] = divideTable[greenSum];
                blues[offset] = divideTable[blueSum];
                int redSumLeft = redSum - redOutSum;
                int greenSumLeft = greenSum - greenOutSum;
                int blueSumLeft = blueSum - blueOutSum;
                // This is the slot of the pixel leaving on the left edge. It is overwritten below
                // with the pixel entering on the right, which keeps the buffer at exactly diameter
                // entries.
                int[] oldEntry = stack[((stackPointer - radius) + diameter) % diameter];
                int redOutLeft = redOutSum - oldEntry[0];
                int greenOutLeft = greenOutSum - oldEntry[1];
                int blueOutLeft = blueOutSum - oldEntry[2];
                // The clamped right-hand index is the same for every row, so it is computed once
                // while y is 0 and reused for the rest.
                if (y == 0) {
                    edgeOffsets[x] = Math.min(x + radius + 1, maxX);
                }
                // Reading from rowStart plus the clamped x keeps the incoming pixel inside the
                // current row. The last pixel repeats once the window passes the right edge.
                int nextPixel = pixels[rowStart + edgeOffsets[x]];
                int nextRed = (16711680 & nextPixel) >> 16;
                oldEntry[0] = nextRed;
                int nextGreen = (65280 & nextPixel) >> 8;
                oldEntry[1] = nextGreen;
                int nextBlue = nextPixel & 255;
                oldEntry[2] = nextBlue;
                int redIn = redInSum + nextRed;
                int greenIn = greenInSum + nextGreen;
                int blueIn = blueInSum + nextBlue;
                redSum = redSumLeft + redIn;
                greenSum = greenSumLeft + greenIn;
                blueSum = blueSumLeft + blueIn;
                stackPointer = (stackPointer + 1) % diameter;
                int[] currentEntry = stack[stackPointer % diameter];
                int currentRed = currentEntry[0];
                redOutSum = redOutLeft + currentRed;
                int currentGreen = currentEntry[1];
                greenOutSum = greenOutLeft + currentGreen;
                int currentBlue = currentEntry[2];
                blueOutSum = blueOutLeft + currentBlue;
                redInSum = redIn - currentRed;
                greenInSum = greenIn - currentGreen;
                blueInSum = blueIn - currentBlue;
                offset++;
            }
            rowStart += width;
            y++;
        }
        int column = 0;
        while (column < width) {
            int stackIndex = -radius;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            int redOutSum = 0;
            // rowOffset starts at -radius * width. Math.max below clamps every negative row to row
            // 0, which repeats the top edge.
            int rowOffset = stackIndex * width;
            int redSum = 0;
            while (stackIndex <= radius) {
                int index = Math.max(0, rowOffset) + column;
                int[] entry = stack[stackIndex + radius];
                entry[0] = reds[index];
                entry[1] = greens[index];
                entry[2] = blues[index];
                int weight = weightBase - Math.abs(stackIndex);
                redSum += reds[index] * weight;
                greenSum += greens[index] * weight;
                blueSum += blues[index] * weight;
                if (stackIndex > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                // rowOffset stops advancing at maxY, so for images shorter than the radius the
                // bottom row repeats instead of reading past the arrays.
                if (stackIndex < maxY) {
                    rowOffset += width;
                }
                stackIndex++;
            }
            int position = column;
            int stackPointer = radius;
            for (int row = 0; row < height; row++) {
                // -16777216 masks the alpha byte, which is kept from the untouched source pixel.
                // The blurred red, green and blue from this pass are combined with it.
                pixels[position] = divideTable[blueSum] | (divideTable[redSum] << 16) | (-16777216 & pixels[position]) | (divideTable[greenSum] << 8);
                int redSumLeft = redSum - redOutSum;
                int greenSumLeft = greenSum - greenOutSum;
                int blueSumLeft = blueSum - blueOutSum;
                int[] oldEntry = stack[((stackPointer - radius) + diameter) % diameter];
                int redOutLeft = redOutSum - oldEntry[0];
                int greenOutLeft = greenOutSum - oldEntry[1];
                int blueOutLeft = blueOutSum - oldEntry[2];
                // edgeOffsets is reused here for rows, holding the clamped row multiplied by
                // width. It is filled only on the first column, and the horizontal values it held
                // before are no longer needed.
                if (column == 0) {
                    // weightBase equals radius + 1, so this is the row just beyond the lower edge
                    // of the window, clamped to maxY.
                    edgeOffsets[row] = Math.min(row + weightBase, maxY) * width;
                }
                int nextIndex = edgeOffsets[row] + column;
                int nextRed = reds[nextIndex];
                oldEntry[0] = nextRed;
                int nextGreen = greens[nextIndex];
                oldEntry[1] = nextGreen;
                int nextBlue = blues[nextIndex];
                oldEntry[2] = nextBlue;
                int redIn = redInSum + nextRed;
                int greenIn = greenInSum + nextGreen;
                int blueIn = blueInSum + nextBlue;
                redSum = redSumLeft + redIn;
                greenSum = greenSumLeft + greenIn;
                blueSum = blueSumLeft + blueIn;
                stackPointer = (stackPointer + 1) % diameter;
                int[] currentEntry = stack[stackPointer];
                int currentRed = currentEntry[0];
                redOutSum = redOutLeft + currentRed;
                int currentGreen = currentEntry[1];
                greenOutSum = greenOutLeft + currentGreen;
                int currentBlue = currentEntry[2];
                blueOutSum = blueOutLeft + currentBlue;
                redInSum = redIn - currentRed;
                greenInSum = greenIn - currentGreen;
                blueInSum = blueIn - currentBlue;
                position += width;
            }
            column++;
        }
        Log.e("pix", width + " " + height + " " + pixelCount);
        // Only the mutable copy is written to. The input bitmap and the scaled bitmap are left
        // unchanged.
        copy.setPixels(pixels, 0, width, 0, 0, width, height);
        return copy;
    }

    public Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // A negative x scale mirrors the image left to right. createBitmap keeps the source size,
        // and true turns on filtering.
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onStickerClick(int position, FontItem item, String category) {
        try {
            filterEffect = item;
            currentSticker = category;
            int fontId = 0;
            // This is cleared on every pick so that a failure from an earlier category does not
            // carry over to this one.
            downloadFailed = false;

            // Map the sticker category to its folder and file list.
            switch (category) {
                case "smiley1":
                    fontId = 10;
                    break;
                case "smiley2":
                    fontId = 11;
                    break;
                case "funny1":
                    fontId = 16;
                    break;
                case "funny2":
                    fontId = 17;
                    break;
                case "birthday1":
                    // birthday1 leaves fontId at 0 and so uses the first birthday file list.
                    break;
                case "birthday2":
                    fontId = 1;
                    break;
                case "animal1":
                    fontId = 12;
                    break;
                case "animal2":
                    fontId = 13;
                    break;
                case "flower1":
                    fontId = 6;
                    break;
                case "flower2":
                    fontId = 7;
                    break;
                case "feather1":
                    fontId = 20;
                    break;
                case "feather2":
                    fontId = 21;
                    break;
                case "car1":
                    fontId = 18;
                    break;
                case "car2":
                    fontId = 19;
                    break;
                case "bird1":
                    fontId = 14;
                    break;
                case "bird2":
                    fontId = 15;
                    break;
                case "food1":
                    fontId = 22;
                    break;
                case "food2":
                    fontId = 23;
                    break;
                case "love1":
                    fontId = 8;
                    break;
                case "love2":
                    fontId = 9;
                    break;
                case "expression1":
                    fontId = 4;
                    break;
                case "expression2":
                    fontId = 5;
                    break;
                case "character1":
                    fontId = 2;
                    break;
                case "character2":
                    fontId = 3;
                    break;
                default:
                    // An unknown category matches no case below, so no directory is prepared.
                    // loadTemplate is still scheduled.
                    fontId = -1;
                    break;
            }

            switch (fontId) {
                case 0:
                    cacheDir = new File(birthdayDir);
                    // The directory must exist before collectMissingFiles checks its contents. A
                    // failure of mkdirs is ignored here.
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(birthdayDir, birthdayFiles1);
                    break;
                case 1:
                    cacheDir = new File(birthdayDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(birthdayDir, birthdayFiles2);
                    break;
                case 2:
                    cacheDir = new File(characterDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(characterDir, characterFiles1);
                    break;
                case 3:
                    cacheDir = new File(characterDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(characterDir, characterFiles2);
                    break;
                case 4:
                    cacheDir = new File(expressionDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(expressionDir, expressionFiles1);
                    break;
                case 5:
                    cacheDir = new File(expressionDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(expressionDir, expressionFiles2);
                    break;
                case 6:
                    cacheDir = new File(flowerDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(flowerDir, flowerFiles1);
                    break;
                case 7:
                    cacheDir = new File(flowerDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(flowerDir, flowerFiles2);
                    break;
                case 8:
                    cacheDir = new File(loveDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(loveDir, loveFiles1);
                    break;
                case 9:
                    cacheDir = new File(loveDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(loveDir, loveFiles2);
                    break;
                case 10:
                    cacheDir = new File(smileyDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(smileyDir, smileyFiles1);
                    break;
                case 11:
                    cacheDir = new File(smileyDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(smileyDir, smileyFiles2);
                    break;
                case 12:
                    cacheDir = new File(animalDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(animalDir, animalFiles1);
                    break;
                case 13:
                    cacheDir = new File(animalDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(animalDir, animalFiles2);
                    break;
                case 14:
                    cacheDir = new File(birdDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(birdDir, birdFiles1);
                    break;
                case 15:
                    cacheDir = new File(birdDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(birdDir, birdFiles2);
                    break;
                case 16:
                    cacheDir = new File(funnyDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(funnyDir, funnyFiles1);
                    break;
                case 17:
                    cacheDir = new File(funnyDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(funnyDir, funnyFiles2);
                    break;
                case 18:
                    cacheDir = new File(carDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(carDir, carFiles1);
                    break;
                case 19:
                    cacheDir = new File(carDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(carDir, carFiles2);
                    break;
                case 20:
                    cacheDir = new File(featherDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(featherDir, featherFiles1);
                    break;
                case 21:
                    cacheDir = new File(featherDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(featherDir, featherFiles2);
                    break;
                case 22:
                    cacheDir = new File(foodDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(foodDir, foodFiles1);
                    break;
                case 23:
                    cacheDir = new File(foodDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(foodDir, foodFiles2);
                    break;
                default:
                    break;
            }

            // loadTemplate runs 300 ms later on the main thread. Because it is not cancelled, a
            // quick second pick schedules a second load.
            new Handler(Looper.getMainLooper()).postDelayed(() -> loadTemplate(), 300L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFrameChosen(int frame) {
        // Edit state and borders are cleared before editMode changes, so no selection from the old
        // frame is left behind.
        clearEditState();
        clearBorders();
        editMode = frame;
        if (frame == 0) {
            // Frame 0 means no preview, and resource 0 clears the image.
            previewImage2.setImageResource(0);
        } else {
            loadPreviewAsync();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is RESULT_OK, so cancelled or failed results are ignored.
        if (resultCode == -1) {
            if (requestCode == 100) {
                // This value is never changed, so isGalleryOpened is always set to false here.
                boolean alert = false;
                if (intent != null) {
                    try {
                        Bundle extras = intent.getExtras();
                        if (extras != null) {
                            // The path is stored even when an overlay is present. In that case the
                            // dialog is not shown.
                            imagePath = extras.getString("img_uri");

                            if (!hasOverlay) {
                                Dialog dialog2 = alertDialog;
                                // The dialog is shown only when it exists and is not already
                                // visible. This prevents a second show of the same dialog.
                                if (dialog2 != null && !dialog2.isShowing()) {
                                    alertDialog.show();
                                }
                            }
                            isGalleryOpened = alert;
                        } else {
                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.errorMessage), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    // This result carries the final path under the "final" key, and the shape
                    // sticker is loaded from it.
                    if (requestCode == 2121) {
                        if (intent != null) {
                            if (intent.getExtras() != null) {
                                absolutePath = intent.getExtras().getString("final");
                                if (!hasOverlay) {
                                    loadShapeSticker();
                                }
                                isGalleryOpened = false;
                            }
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The edit state is cleared on every back press, even when the press only closes a
            // panel.
            clearEditState();
            clearBorders();
            // Only one panel is closed per press, and the checks run in this order. The activity
            // is left only after all of them are hidden.
            if (adjustRecycler.getVisibility() == View.VISIBLE) {
                adjustRecycler.startAnimation(animFadeOut);
                adjustRecycler.setVisibility(View.INVISIBLE);
            } else if (toolbar.getVisibility() == View.VISIBLE) {
                toolbar.startAnimation(animFadeOut);
                toolbar.setVisibility(View.INVISIBLE);
                // Hiding the toolbar brings the save bar back.
                ll_save.setVisibility(View.VISIBLE);
                ll_save.startAnimation(animFadeIn);
            } else if (fontRecycler.getVisibility() == View.VISIBLE) {
                fontRecycler.startAnimation(animFadeOut);
                fontRecycler.setVisibility(View.INVISIBLE);
            } else if (middleRecycler.getVisibility() == View.VISIBLE) {
                middleRecycler.startAnimation(animFadeOut);
                middleRecycler.setVisibility(View.INVISIBLE);
            } else if (bottomRecycler.getVisibility() == View.VISIBLE) {
                // Merge the overlay layer onto the background image before hiding the panel.
                Bitmap overlayBitmap = captureView(ll_lay);
                Bitmap backgroundBitmap = captureView(imgBgTransparent);
                // The merged bitmap takes the background view's size. Captured layers that are
                // larger than this are cropped at the right and bottom.
                Bitmap mergedBitmap = Bitmap.createBitmap(imgBgTransparent.getWidth(), imgBgTransparent.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mergedBitmap);
                canvas.drawBitmap(backgroundBitmap, 0.0f, 0.0f, null);
                // The overlay is drawn second so that it sits above the background.
                canvas.drawBitmap(overlayBitmap, 0.0f, 0.0f, null);
                imgBgTransparent.setImageBitmap(mergedBitmap);
                ll_lay.removeAllViews();
                bottomRecycler.startAnimation(animFadeOut);
                bottomRecycler.setVisibility(View.INVISIBLE);
            } else {
                // This static flag is reset before leaving, so it does not carry into the next run
                // of this activity.
                isSwitchCompat = false;
                // When items were collected, they are returned with RESULT_OK instead of going
                // through the default back handling.
                if (arrowLayouts != null && arrowLayouts.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("download_item_list", arrowLayouts);
                    setResult(-1, intent);
                    finish();
                    return;
                }
                // finish() after super.onBackPressed() makes sure the activity closes.
                super.onBackPressed();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

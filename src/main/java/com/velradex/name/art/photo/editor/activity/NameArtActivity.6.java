package com.velradex.name.art.photo.editor.activity;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import adapter.EditorOptionAdapter;
import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import resources.CategoryItem;
import app.resources.EditorCallback;
import app.resources.ResourceIds;
import app.resources.StringRes;

import app.sticker.ui.StickerCategoryFragment;
import views.EditableStickerView;
import views.FontPickerDialog;
import views.OverlayManager;
import bitmaps.BitmapLoader;
import util.FileComparator;

public class NameArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener,
        EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, EditorCallback,
        ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener {
    public ImageView previewImage;
    private WeakReference contextRef;
    private String fontName;
    private Dialog dialog;
    private String baseDir;
    private int fontSize;
    private String backgroundPath;
    private EditTextBackEvent editText;
    private Bitmap stickerBitmap;
    private CardView confirmCard;
    RelativeLayout canvasLayout;
    private RelativeLayout borderLayout;
    private RecyclerView colorList;
    private String backgroundFilePath;
    private int selectedIndex;
    private RecyclerView colorRecyclerView;
    private RecyclerView colorRecycler;
    private SeekBar opacitySeekBar2;
    private String currentText2;
    Animator panelAnimator;
    private EffectAdapter gradientAdapter;
    private RelativeLayout colorPanel2;
    private RelativeLayout colorPanel3;
    ConstraintLayout rootLayout;
    private RecyclerView colorList2;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private LinearLayout blendPanel;
    private LinearLayout bottomBar;
    private CardView cardView;
    LinearLayout bottomToolbar;
    private Bitmap sourceBitmap2;
    private boolean borderPending;
    private OverlayManager currentTextInfo;
    private final ArrayList fontItems;
    private final u7.a_2 disposables;
    private final ArrayList colorItems;
    private final ArrayList imageUrls;
    private final ArrayList categoryNames;

    /**
     * Blurs sourceBitmap2 off the main thread and sets the result as the canvasLayout background.
     * The bitmap travels through the blurredBackground field, not through the task result, which
     * is always null.
     */
    class BackgroundBlurTask extends AsyncTask {
        private final int blurLevel;

        BackgroundBlurTask(int level) {
            this.blurLevel = level;
        }

        protected Bitmap computeBlur(String... paths) {
            // Level 0 reuses the source bitmap itself, with no blur pass and no copy.
            if (this.blurLevel == 0) {
                NameArtActivity.this.blurredBackground = NameArtActivity.this.sourceBitmap2;
            } else {
                NameArtActivity.this.blurredBackground = NameArtActivity.this.blurBitmap(NameArtActivity.this.sourceBitmap2, 0.3F, this.blurLevel);
            }

            return null;
        }

        protected void applyBackground(Bitmap bitmap) {
            // Runs on the main thread in onPostExecute, so setting the view background is allowed
            // here. The bitmap argument is ignored because it is always null.
            NameArtActivity.this.canvasLayout.setBackgroundDrawable(new BitmapDrawable(NameArtActivity.this.blurredBackground));
        }

        protected void reportProgress(String... values) {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return computeBlur((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyBackground((Bitmap) result);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            reportProgress((String[]) values);
        }
    }

    /**
     * Shows colorPanel3 as the only open panel. bottomToolbar, colorRecyclerView, colorPanel2 and
     * colorRecycler are hidden first so the panels never stack. Each view animates only when its
     * visibility actually changes, so calling this twice does not replay animations.
     */
    private void showFeaturePanel() {
        try {
            if (this.bottomToolbar.getVisibility() == View.VISIBLE) {
                this.bottomToolbar.setVisibility(View.GONE);
                this.bottomToolbar.startAnimation(this.slideOutAnimation);
            }

            if (this.colorRecyclerView.getVisibility() == View.VISIBLE) {
                this.colorRecyclerView.setVisibility(View.GONE);
                this.colorRecyclerView.startAnimation(this.slideOutAnimation);
            }

            if (this.colorPanel2.getVisibility() == View.VISIBLE) {
                this.colorPanel2.setVisibility(View.GONE);
                this.colorPanel2.startAnimation(this.slideOutAnimation);
            }

            if (this.colorRecycler.getVisibility() == View.VISIBLE) {
                this.colorRecycler.setVisibility(View.GONE);
                this.colorRecycler.startAnimation(this.slideOutAnimation);
            }

            if (this.colorPanel3.getVisibility() == View.GONE) {
                this.colorPanel3.setVisibility(View.VISIBLE);
                this.colorPanel3.startAnimation(this.slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * buildBackground runs inside the request chain and is expected to fill sourceBitmap2.
     * onResult then checks that field, not the string result. A null field means loading failed
     * and only a toast is shown. Errors reach onError, which ignores them.
     */
    private void applyFilterAsync() {
        try {
            disposables.d((u7.b_2) this.createRequest().l((input) -> {
                return buildBackground(this, (String) input);
            }).r(h8.a_2.b()).m(t7.a_2.a()).s(new f8.a_2() {
                public void onResult(String result) {
                    try {
                        // postInvalidate and requestLayout make canvasLayout redraw and measure
                        // again around the new image.
                        if (NameArtActivity.this.sourceBitmap2 != null) {
                            NameArtActivity.this.canvasLayout.postInvalidate();
                            NameArtActivity.this.canvasLayout.requestLayout();
                            NameArtActivity.this.previewImage.setImageBitmap(NameArtActivity.this.sourceBitmap2);
                        } else {
                            Toast.makeText((Context) NameArtActivity.this.contextRef.get(), NameArtActivity.this.getString(StringRes.imageLoadError), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void a() {
                }

                @Override
                public void d(Object result) {
                    onResult((String) result);
                }

                @Override
                protected void e() {
                    super.e();
                }

                @Override
                public void onError(Throwable error) {
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Mirror of showFeaturePanel with colorPanel2 as the panel left open. colorPanel3 is closed
     * here instead, which keeps the two panels mutually exclusive.
     */
    private void showStickerPanel() {
        try {
            if (this.bottomToolbar.getVisibility() == View.VISIBLE) {
                this.bottomToolbar.setVisibility(View.GONE);
                this.bottomToolbar.startAnimation(this.slideOutAnimation);
            }

            if (this.colorRecyclerView.getVisibility() == View.VISIBLE) {
                this.colorRecyclerView.setVisibility(View.GONE);
                this.colorRecyclerView.startAnimation(this.slideOutAnimation);
            }

            if (this.colorPanel3.getVisibility() == View.VISIBLE) {
                this.colorPanel3.setVisibility(View.GONE);
                this.colorPanel3.startAnimation(this.slideOutAnimation);
            }

            if (this.colorRecycler.getVisibility() == View.VISIBLE) {
                this.colorRecycler.setVisibility(View.GONE);
                this.colorRecycler.startAnimation(this.slideOutAnimation);
            }

            if (this.colorPanel2.getVisibility() == View.GONE) {
                this.colorPanel2.setVisibility(View.VISIBLE);
                this.colorPanel2.startAnimation(this.slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as applyFilterAsync, but buildSticker is expected to set stickerBitmap. A non-null
     * bitmap is added as a sticker under the "smileyStickers" tag at index 0.
     */
    private void addSmileyStickers() {
        try {
            disposables.d((u7.b_2) this.createRequest().l((input) -> {
                return buildSticker(this, (String) input);
            }).r(h8.a_2.b()).m(t7.a_2.a()).s(new f8.a_2() {
                public void onResult(String result) {
                    try {
                        if (NameArtActivity.this.stickerBitmap != null) {
                            NameArtActivity.this.addSticker(0, NameArtActivity.this.stickerBitmap, "smileyStickers");
                        } else {
                            Toast.makeText((Context) NameArtActivity.this.contextRef.get(), NameArtActivity.this.getString(StringRes.imageLoadError), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void a() {
                }

                @Override
                public void d(Object result) {
                    onResult((String) result);
                }

                @Override
                protected void e() {
                    super.e();
                }

                @Override
                public void onError(Throwable error) {
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Borders and edit state are always reset first, so only the tapped view ends up selected. A
     * sticker view opens bottomBar and hides colorList and borderLayout. bottomToolbar is also
     * hidden whenever one of the option panels is open. A FontPickerDialog view instead closes
     * bottomBar and shows its own border along with borderLayout. Other views only get the reset.
     */
    private void onCanvasViewClick(View view) {
        try {
            this.clearBorders();
            this.clearEditState();
            if (view instanceof EditableStickerView) {
                this.loadViewSettings(view);
                this.hideCurrentPanel();
                if (this.bottomBar.getVisibility() == View.INVISIBLE) {
                    this.bottomBar.startAnimation(this.slideInAnimation);
                    this.bottomBar.setVisibility(View.VISIBLE);
                }

                if (this.colorList.getVisibility() == View.VISIBLE) {
                    this.colorList.startAnimation(this.slideOutAnimation);
                    this.colorList.setVisibility(View.INVISIBLE);
                }

                if (this.colorPanel2.getVisibility() == View.VISIBLE) {
                    this.bottomToolbar.setVisibility(View.GONE);
                }

                if (this.colorRecyclerView.getVisibility() == View.VISIBLE) {
                    this.bottomToolbar.setVisibility(View.GONE);
                }

                if (this.colorPanel3.getVisibility() == View.VISIBLE) {
                    this.bottomToolbar.setVisibility(View.GONE);
                }

                if (this.colorRecycler.getVisibility() == View.VISIBLE) {
                    this.bottomToolbar.setVisibility(View.GONE);
                }

                this.borderLayout.setVisibility(View.INVISIBLE);
            }

            if (view instanceof FontPickerDialog) {
                if (this.bottomBar.getVisibility() == View.VISIBLE) {
                    this.bottomBar.startAnimation(this.slideOutAnimation);
                    this.bottomBar.setVisibility(View.INVISIBLE);
                }

                ((FontPickerDialog) view).setBorderVisibility(true);
                this.borderLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets stickerBitmap as a side effect; the returned string is always empty. Nothing is loaded
     * unless both backgroundPath and fontName are set, and stickerBitmap then keeps its previous
     * value. For "stickerTab", fontSize is used as an index into AssetCatalog.colorIdsM, so it
     * must lie inside that array.
     */
    private String loadStickerBitmap(String input) {
        if (this.backgroundPath != null && this.fontName != null) {
            if (this.fontName.equals("stickerTab")) {
                this.stickerBitmap = BitmapLoader.fromResource(this.getApplicationContext(), AssetCatalog.colorIdsM[this.fontSize]);
            } else {
                try {
                    this.stickerBitmap = BitmapLoader.fromFile(this.backgroundPath);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                    // Retry with a smaller decode size, then restore the default
                    try {
                        // After an OutOfMemoryError the file is decoded once more with
                        // BitmapLoader.maxSize lowered to 400. maxSize is shared static state, so
                        // it is set back to 512 whether or not the retry succeeds. If the retry
                        // also fails, stickerBitmap is left as it was.
                        BitmapLoader.maxSize = 400;
                        this.stickerBitmap = BitmapLoader.fromFile(this.backgroundPath);
                    } catch (OutOfMemoryError | Exception retryError) {
                        retryError.printStackTrace();
                    }

                    BitmapLoader.maxSize = 512;
                }
            }
        }

        return "";
    }

    /**
     * Sets sourceBitmap2; the returned string is always empty. A selected item whose image path
     * has no "/" is taken to be bundled. Its icon then comes from EditorConfig.creationTabIcons at
     * the same selectedIndex, so both lists must stay aligned. Any other path decodes
     * backgroundFilePath. When that is null, only a toast is shown and sourceBitmap2 keeps its old
     * value.
     */
    private String loadSourceBitmap2(String input) {
        if (!((ArtItem) this.fontItems.get(this.selectedIndex)).getImagePath().contains("/")) {
            this.sourceBitmap2 = this.cropBitmap(BitmapLoader.fromResource(this.getApplicationContext(), EditorConfig.creationTabIcons[this.selectedIndex]), 1, 1);
        } else if (this.backgroundFilePath != null) {
            this.sourceBitmap2 = this.cropBitmap(BitmapLoader.fromFile(this.backgroundFilePath), 1, 1);
        } else {
            Toast.makeText((Context) this.contextRef.get(), this.getString(StringRes.imageLoadError), 0).show();
        }

        return "";
    }

    // For each pack of the category that still has files to download, adds an entry to the category list
    private void addCategoryStickers(String category) {
        try {
            switch (category) {
                case ".BirthdayStickers":
                    this.collectMissingStickers(birthdayStickersDir, birthdayStickers1);
                    if (this.imageUrls.size() > 0) {
                        try {
                            CategoryItem item = new CategoryItem();
                            item.setIcon(ResourceIds.birthday1Icon);
                            item.setKey("birthday1");
                            item.setTitle(context.getResources().getString(StringRes.birthday1Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(birthdayStickersDir, birthdayStickers2);
                    if (this.imageUrls.size() > 0) {
                        try {
                            CategoryItem item = new CategoryItem();
                            item.setIcon(ResourceIds.birthday2Icon);
                            item.setKey("birthday2");
                            item.setTitle(context.getResources().getString(StringRes.birthday2Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".CharacterStickers":
                    this.collectMissingStickers(characterStickersDir, characterStickers1);
                    if (this.imageUrls.size() > 0) {
                        try {
                            CategoryItem item = new CategoryItem();
                            item.setIcon(ResourceIds.character1Icon);
                            item.setKey("character1");
                            item.setTitle(context.getResources().getString(StringRes.character1Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(characterStickersDir, characterStickers2);
                    if (this.imageUrls.size() > 0) {
                        try {
                            CategoryItem item = new CategoryItem();
                            item.setIcon(ResourceIds.character2Icon);
                            item.setKey("character2");
                            item.setTitle(context.getResources().getString(StringRes.character2Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".ExpressionStickers":
                    this.collectMissingStickers(expressionStickersDir, expressionStickers1);
                    if (this.imageUrls.size() > 0) {
                        try {
                            CategoryItem item = new CategoryItem();
                            item.setIcon(ResourceIds.expression1Icon);
                            item.setKey("expression1");
                            item.setTitle(context.getResources().getString(StringRes.expression1Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(expressionStickersDir, expressionStickers2);
                    if (this.imageUrls.size() > 0) {
                        try {
                            CategoryItem item = new CategoryItem();
                            item.setIcon(ResourceIds.expression2Icon);
                            item.setKey("expression2");
                            item.setTitle(context.getResources().getString(StringRes.expression2Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".FlowerStickers":
                    this.collectMissingStickers(flowerStickersDir, flowerStickers1);
                    if (this.imageUrls.size() > 0) {
                        try {
                            CategoryItem item = new CategoryItem();
                            item.setIcon(ResourceIds.flower1Icon);
                            item.setKey("flower1");
                            item.setTitle(context.getResources().getString(StringRes.flower1Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(flowerStickersDir, flowerStickers2);
                    if (this.imageUrls.size() > 0) {
                        try {
                            CategoryItem item = new CategoryItem();
                            item.setIcon(ResourceIds.flower2Icon);
                            item.setKey("flower2");
                            item.setTitle(context.getResources().getString(StringRes.flower2Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".LoveStickers":
                    this.collectMissingStickers(loveStickersDir, loveStickers1);
                    if (this.imageUrls.size() > 0) {
                        try {
                            CategoryItem item = new CategoryItem();
                            item.setIcon(ResourceIds.love1Icon);
                            item.setKey("love1");
                            item.setTitle(context.getResources().getString(StringRes.love1Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(loveStickersDir, loveStickers2);
                    if (this.imageUrls.size() > 0) {
                        try {
                            CategoryItem item = new CategoryItem();
                            item.setIcon(ResourceIds.love2Icon);
                            item.setKey("love2");
                            item.setTitle(context.getResources().getString(StringRes.love2Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".SmileyStickers":
                    this.collectMissingStickers(smileyStickersDir, smileyStickers1);
                    if (this.imageUrls.size() > 0) {
                        try {
                            CategoryItem item = new CategoryItem();
                            item.setIcon(ResourceIds.smiley1Icon);
                            item.setKey("smiley1");
                            item.setTitle(context.getResources().getString(StringRes.smiley1Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(smileyStickersDir, smileyStickers2);
                    if (this.imageUrls.size() > 0) {
                        try {
                            CategoryItem item = new CategoryItem();
                            item.setIcon(ResourceIds.smiley2Icon);
                            item.setKey("smiley2");
                            item.setTitle(context.getResources().getString(StringRes.smiley2Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "AnimalStickers":
                    this.collectMissingStickers(animalStickersDir, animalStickers1);
                    if (this.imageUrls.size() > 0) {
                        try {
                            CategoryItem item = new CategoryItem();
                            item.setIcon(ResourceIds.animal1Icon);
                            item.setKey("animal1");
                            item.setTitle(context.getResources().getString(StringRes.animal1Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(animalStickersDir, animalStickers2);
                    if (this.imageUrls.size() > 0) {
                        try {
                            CategoryItem item = new CategoryItem();
                            item.setIcon(ResourceIds.animal2Icon);
                            item.setKey("animal2");
                            item.setTitle(context.getResources().getString(StringRes.animal2Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "BirdStickers":
                    this.collectMissingStickers(birdStickersDir, birdStickers1);
                    if (this.imageUrls.size() > 0) {
                        try {
                            CategoryItem item = new CategoryItem();
                            item.setIcon(ResourceIds.bird1Icon);
                            item.setKey("bird1");
                            item.setTitle(context.getResources().getString(StringRes.bird1Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(birdStickersDir, birdStickers2);
                    if (this.imageUrls.size() > 0) {
                        try {
                            CategoryItem item = new CategoryItem();
                            item.setIcon(ResourceIds.bird2Icon);
                            item.setKey("bird2");
                            item.setTitle(context.getResources().getString(StringRes.bird2Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "FunnyStickers":
                    this.collectMissingStickers(funnyStickersDir, funnyStickers1);
                    if (this.imageUrls.size() > 0) {
                        try {
                            CategoryItem item = new CategoryItem();
                            item.setIcon(ResourceIds.funny1Icon);
                            item.setKey("funny1");
                            item.setTitle(context.getResources().getString(StringRes.funny1Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(funnyStickersDir, funnyStickers2);
                    if (this.imageUrls.size() > 0) {
                        try {
                            CategoryItem item = new CategoryItem();
                            item.setIcon(ResourceIds.funny2Icon);
                            item.setKey("funny2");
                            item.setTitle(context.getResources().getString(StringRes.funny2Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "CarStickers":
                    this.collectMissingStickers(carStickersDir, carStickers1);
                    if (this.imageUrls.size() > 0) {
                        try {
                            CategoryItem item = new CategoryItem();
                            item.setIcon(ResourceIds.car1Icon);
                            item.setKey("car1");
                            item.setTitle(context.getResources().getString(StringRes.car1Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(carStickersDir, carStickers2);
                    if (this.imageUrls.size() > 0) {
                        try {
                            CategoryItem item = new CategoryItem();
                            item.setIcon(ResourceIds.car2Icon);
                            item.setKey("car2");
                            item.setTitle(context.getResources().getString(StringRes.car2Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "FeatherStickers":
                    this.collectMissingStickers(featherStickersDir, featherStickers1);
                    if (this.imageUrls.size() > 0) {
                        try {
                            CategoryItem item = new CategoryItem();
                            item.setIcon(ResourceIds.feather1Icon);
                            item.setKey("feather1");
                            item.setTitle(context.getResources().getString(StringRes.feather1Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(featherStickersDir, featherStickers2);
                    if (this.imageUrls.size() > 0) {
                        try {
                            CategoryItem item = new CategoryItem();
                            item.setIcon(ResourceIds.feather2Icon);
                            item.setKey("feather2");
                            item.setTitle(context.getResources().getString(StringRes.feather2Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "FoodStickers":
                    this.collectMissingStickers(foodStickersDir, foodStickers1);
                    if (this.imageUrls.size() > 0) {
                        try {
                            CategoryItem item = new CategoryItem();
                            item.setIcon(ResourceIds.food1Icon);
                            item.setKey("food1");
                            item.setTitle(context.getResources().getString(StringRes.food1Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(foodStickersDir, foodStickers2);
                    if (this.imageUrls.size() > 0) {
                        try {
                            CategoryItem item = new CategoryItem();
                            item.setIcon(ResourceIds.food2Icon);
                            item.setKey("food2");
                            item.setTitle(context.getResources().getString(StringRes.food2Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Fills imageUrls with all URLs if the folder is empty, otherwise with the first URL whose file is missing
    private void collectMissingStickers(String folderPath, String[] urls) {
        try {
            this.imageUrls.clear();
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            File[] files = folder.listFiles();
            // listFiles can return null, for example when mkdirs failed; that is treated the same
            // as an empty folder.
            if ((files != null ? files.length : 0) == 0) {
                // Deleting the empty folder here means later checks see it as absent, not as an
                // empty download.
                folder.delete();
                Collections.addAll(this.imageUrls, urls);
            } else {
                try {
                    for (String url : urls) {
                        // Files are matched by the text after the last slash. For "a/b/c.png" that
                        // is "c.png". A URL without a slash is compared whole, since lastIndexOf
                        // gives -1 and substring starts at 0.
                        String name = url.substring(url.lastIndexOf("/") + 1);
                        boolean found = false;
                        int fileCount = files.length;
                        for (int index = 0; index < fileCount; ++index) {
                            if (files[index].getName().equals(name)) {
                                found = true;
                                break;
                            }
                        }

                        if (!found) {
                            this.imageUrls.add(url);
                            // Returning at the first gap means at most one URL is queued once a
                            // pack is partly on disk.
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds categoryNames from the sub-entries of baseDir, after creating the directory if it
     * is absent. Entries are sorted with FileComparator before filtering, so the list keeps that
     * order.
     */
    private void loadStickerFolders() {
        try {
            this.categoryNames.clear();
            File folder = new File(this.baseDir);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                Arrays.sort(files, FileComparator.INSTANCE);
                for (File file : files) {
                    String name = file.getName();
                    // "Stickers" is 8 characters, so the length check requires a non-empty prefix.
                    // A folder named exactly "Stickers" is skipped, while ".LoveStickers" is kept.
                    if (name.length() > 8 && name.substring(name.length() - 8).equals("Stickers")) {
                        this.categoryNames.add(file.getName());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When borderPending is set and the current text is not empty, the editor is prefilled with
     * currentText2 and the cursor is placed at its end. Otherwise it starts blank. confirmCard
     * loses focusability while editing so that focus stays on editText. The dialog is shown in its
     * own try, so a failure in the setup still lets it open.
     */
    private void showNameEditor() {
        try {
            this.editText.requestFocus();
            if (this.borderPending) {
                if (!this.currentTextInfo.getText().equals("")) {
                    this.editText.setText(this.currentText2);
                    this.editText.setSelection(this.currentText2.length());
                }
            } else {
                this.editText.setText("");
            }

            this.editText.setCursorVisible(true);
            this.confirmCard.setFocusable(false);
            this.confirmCard.setFocusableInTouchMode(false);
            this.scheduleRedraw();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Undoes showNameEditor's focus changes: confirmCard becomes focusable again and the cursor is
     * hidden before the keyboard is toggled.
     */
    private void hideNameEditor() {
        try {
            this.confirmCard.setFocusable(true);
            this.confirmCard.setFocusableInTouchMode(true);
            this.editText.clearFocus();
            this.editText.setCursorVisible(false);
            this.toggleKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

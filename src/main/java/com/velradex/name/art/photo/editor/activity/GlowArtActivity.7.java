package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.velradex.name.art.photo.editor.EditTextBackEvent;

import java.io.File;
import java.lang.ref.WeakReference;

import adapter.EditorOptionAdapter;
import app.photo.backgrounds.BackgroundPickerFragment;
import editing.EditableStickerView;
import app.effects.ParticleView;
import app.resources.ActivityCallback;
import app.resources.EditorCallback;
import resources.FingerCallback;
import resources.FingerDrawView;
import app.resources.FontItem;
import app.resources.StringRes;
import app.sticker.ui.StickerCategoryFragment;

public class GlowArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener,
        EditorOptionAdapter.OnDotListener, EditableStickerView.StickerListener, EditorCallback, FingerCallback, BackgroundPickerFragment.Listener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener {

    private RelativeLayout bottomPanel;
    private LinearLayout bottomPanel2;
    private LinearLayout fingerPanel;
    private LinearLayout glowPanel;
    private RecyclerView colorRecycler;
    private ImageView bottomImage;
    private ConstraintLayout canvasContainer;
    private RelativeLayout canvasLayout2;
    private LinearLayout toolbarLayout;
    private Animation fadeInAnimation, fadeOutAnimation;
    private int glowColorIndex, glowRadius;
    private Dialog alertDialog;
    private boolean dialogPending;
    private boolean isPendingResult;
    private int framePosition;
    private ImageView previewImage2;
    private View overlayView;
    private String imagePath2;
    private WeakReference activityRef;
    private boolean isActivityResult;
    public static boolean isResultSaved;
    private String savedPath;
    private int requestCode;
    private String finalPath;
    FingerDrawView effectController;
    private FontItem currentItem;
    private int fingerMode;
    private FrameLayout.LayoutParams fingerLayoutParams;
    private ImageView fontPreviewView;
    private File cacheDir;
    private String currentEffectName;
    private boolean hasError;
    private boolean hasSavedText;
    private ParticleView colorSelector;
    private boolean busy;

    /**
     * Each id toggles one editing panel. Before the new panel opens, the glow or finger layers are
     * flattened into their base images. The else-if chains close only the first visible panel they
     * meet, which relies on at most one of these panels being open at a time.
     */
    @Override
    public void onItemChosen(int id) {
        switch (id) {
            case 0:
                try {
                    // Flatten the glow overlay into the preview image before closing its panel
                    if (this.glowPanel.getVisibility() == View.VISIBLE) {
                        // Both captures must be taken before canvasLayout2 is cleared below, or
                        // the glow layer is lost instead of merged.
                        Bitmap bM = captureView(this.canvasLayout2);
                        Bitmap bM2 = captureView(this.fontPreviewView);
                        // The merged bitmap takes the size of fontPreviewView, and both captures
                        // are drawn at 0,0. The glow layer therefore lines up only when
                        // canvasLayout2 shares the preview's size and origin. Any part outside
                        // those bounds is cut off.
                        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(this.fontPreviewView.getWidth(), this.fontPreviewView.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmapCreateBitmap);
                        // Order matters: the preview is drawn first as the base and the glow layer
                        // second, on top. Swapping the two lines would hide the glow under the
                        // opaque picture.
                        canvas.drawBitmap(bM2, 0.0f, 0.0f, null);
                        canvas.drawBitmap(bM, 0.0f, 0.0f, null);
                        this.fontPreviewView.setImageBitmap(bitmapCreateBitmap);
                        // The overlay views are removed only after their pixels are baked into the
                        // preview. Otherwise they would stay on screen and be drawn a second time
                        // over the merged image.
                        this.canvasLayout2.removeAllViews();
                        this.glowPanel.startAnimation(this.fadeOutAnimation);
                        this.glowPanel.setVisibility(View.INVISIBLE);
                    } else if (this.colorRecycler.getVisibility() == View.VISIBLE) {
                        this.colorRecycler.startAnimation(this.fadeOutAnimation);
                        this.colorRecycler.setVisibility(View.INVISIBLE);
                    } else if (this.canvasContainer.getVisibility() == View.VISIBLE) {
                        this.canvasContainer.startAnimation(this.fadeOutAnimation);
                        this.canvasContainer.setVisibility(View.INVISIBLE);
                    }
                    // The inner try keeps a failed toggle from being reported as a failed flatten.
                    // Either failure is only logged, and the panels stay in whatever state they
                    // reached.
                    try {
                        hideToolbarPanel();
                        hideAllBorders();
                        clearEditing();
                        // This branch acts as a toggle. INVISIBLE means finger mode is off, so a
                        // fresh FingerDrawView is created and added. Any other state flattens the
                        // drawing and closes the panel. A GONE panel would therefore take the
                        // closing branch.
                        if (this.fingerPanel.getVisibility() == View.INVISIBLE) {
                            // A new view is built on every opening. Strokes from an earlier
                            // session survive only in bottomImage, because they were flattened
                            // into it when the panel closed.
                            this.effectController = new FingerDrawView(getApplicationContext());
                            this.effectController.setInterfaceFingerContext((Context) this.activityRef.get());
                            this.effectController.prepare();
                            // -1, -1 and 17 are MATCH_PARENT, MATCH_PARENT and Gravity.CENTER, so
                            // the drawing surface covers bottomPanel fully.
                            this.fingerLayoutParams = new FrameLayout.LayoutParams(-1, -1, 17);
                            this.bottomPanel.addView(this.effectController, this.fingerLayoutParams);
                            this.fingerPanel.startAnimation(this.fadeInAnimation);
                            this.fingerPanel.setVisibility(View.VISIBLE);
                            // This must run after the panel is visible, so the options shown match
                            // the mode kept in fingerMode.
                            showOptionsForCategory(this.fingerMode);
                        } else {
                            // Flatten the finger drawing into the bottom image
                            Bitmap bM3 = captureView(this.bottomPanel);
                            Bitmap bM4 = captureView(this.bottomImage);
                            Bitmap bitmapCreateBitmap2 = Bitmap.createBitmap(this.bottomImage.getWidth(), this.bottomImage.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas2 = new Canvas(bitmapCreateBitmap2);
                            canvas2.drawBitmap(bM4, 0.0f, 0.0f, null);
                            canvas2.drawBitmap(bM3, 0.0f, 0.0f, null);
                            this.bottomImage.setImageBitmap(bitmapCreateBitmap2);
                            // The finger surface is removed only once it has been merged. Every
                            // view in bottomPanel is dropped, not just the drawing view.
                            this.bottomPanel.removeAllViews();
                            this.fingerPanel.startAnimation(this.fadeOutAnimation);
                            this.fingerPanel.setVisibility(View.INVISIBLE);
                        }
                        // bottomPanel2 is closed but never opened here. Both paths return, so
                        // nothing runs after this check.
                        if (this.bottomPanel2.getVisibility() == View.VISIBLE) {
                            this.bottomPanel2.startAnimation(this.fadeOutAnimation);
                            this.bottomPanel2.setVisibility(View.INVISIBLE);
                            return;
                        }
                        return;
                    } catch (Exception e11) {
                        e11.printStackTrace();
                        return;
                    }
                } catch (Exception e10) {
                    e10.printStackTrace();
                    return;
                }
            // This opens or closes bottomPanel2. Borders and the current edit are cleared first,
            // so the editing selection does not stay active under the panel.
            case 1:
                try {
                    hideAllBorders();
                    clearEditing();
                    if (this.glowPanel.getVisibility() == View.VISIBLE) {
                        Bitmap bM5 = captureView(this.canvasLayout2);
                        Bitmap bM6 = captureView(this.fontPreviewView);
                        Bitmap bitmapCreateBitmap3 = Bitmap.createBitmap(this.fontPreviewView.getWidth(), this.fontPreviewView.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas3 = new Canvas(bitmapCreateBitmap3);
                        canvas3.drawBitmap(bM6, 0.0f, 0.0f, null);
                        canvas3.drawBitmap(bM5, 0.0f, 0.0f, null);
                        this.fontPreviewView.setImageBitmap(bitmapCreateBitmap3);
                        this.canvasLayout2.removeAllViews();
                        this.glowPanel.startAnimation(this.fadeOutAnimation);
                        this.glowPanel.setVisibility(View.INVISIBLE);
                    } else if (this.colorRecycler.getVisibility() == View.VISIBLE) {
                        this.colorRecycler.startAnimation(this.fadeOutAnimation);
                        this.colorRecycler.setVisibility(View.INVISIBLE);
                    } else if (this.canvasContainer.getVisibility() == View.VISIBLE) {
                        this.canvasContainer.startAnimation(this.fadeOutAnimation);
                        this.canvasContainer.setVisibility(View.INVISIBLE);
                    } else if (this.fingerPanel.getVisibility() == View.VISIBLE) {
                        Bitmap bM7 = captureView(this.bottomPanel);
                        Bitmap bM8 = captureView(this.bottomImage);
                        Bitmap bitmapCreateBitmap4 = Bitmap.createBitmap(this.bottomImage.getWidth(), this.bottomImage.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas4 = new Canvas(bitmapCreateBitmap4);
                        canvas4.drawBitmap(bM8, 0.0f, 0.0f, null);
                        canvas4.drawBitmap(bM7, 0.0f, 0.0f, null);
                        this.bottomImage.setImageBitmap(bitmapCreateBitmap4);
                        this.bottomPanel.removeAllViews();
                        this.fingerPanel.startAnimation(this.fadeOutAnimation);
                        this.fingerPanel.setVisibility(View.INVISIBLE);
                    }
                    try {
                        hideToolbarPanel();
                        // Only INVISIBLE counts as closed. If the panel is GONE, the else branch
                        // runs and it stays hidden.
                        if (this.bottomPanel2.getVisibility() == View.INVISIBLE) {
                            this.bottomPanel2.startAnimation(this.fadeInAnimation);
                            this.bottomPanel2.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            this.bottomPanel2.startAnimation(this.fadeOutAnimation);
                            this.bottomPanel2.setVisibility(View.INVISIBLE);
                            return;
                        }
                    } catch (Exception e12) {
                        e12.printStackTrace();
                        return;
                    }
                } catch (Exception e13) {
                    e13.printStackTrace();
                    return;
                }
            // Before the picker opens, selection and borders are cleared. The picked image comes
            // back through onActivityResult with request code 100.
            case 2:
                try {
                    hideAllBorders();
                    clearEditing();
                    openImagePicker();
                    return;
                } catch (Exception e14) {
                    try {
                        e14.printStackTrace();
                        return;
                    } catch (Exception e15) {
                        e15.printStackTrace();
                        return;
                    }
                }
            case 3:
                try {
                    clearEditing();
                    hideAllBorders();
                    // The flag is reset before the text input opens, so a new entry does not count
                    // as an already saved text.
                    this.hasSavedText = false;
                    showTextInput();
                    return;
                } catch (Exception e16) {
                    e16.printStackTrace();
                    return;
                }
            // This toggles canvasContainer. Every other panel, including bottomPanel2 and the
            // finger layer, is checked first so its state is committed before the container
            // changes.
            case 4:
                try {
                    if (this.glowPanel.getVisibility() == View.VISIBLE) {
                        Bitmap bM9 = captureView(this.canvasLayout2);
                        Bitmap bM10 = captureView(this.fontPreviewView);
                        Bitmap bitmapCreateBitmap5 = Bitmap.createBitmap(this.fontPreviewView.getWidth(), this.fontPreviewView.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas5 = new Canvas(bitmapCreateBitmap5);
                        canvas5.drawBitmap(bM10, 0.0f, 0.0f, null);
                        canvas5.drawBitmap(bM9, 0.0f, 0.0f, null);
                        this.fontPreviewView.setImageBitmap(bitmapCreateBitmap5);
                        this.canvasLayout2.removeAllViews();
                        this.glowPanel.startAnimation(this.fadeOutAnimation);
                        this.glowPanel.setVisibility(View.INVISIBLE);
                    } else if (this.colorRecycler.getVisibility() == View.VISIBLE) {
                        this.colorRecycler.startAnimation(this.fadeOutAnimation);
                        this.colorRecycler.setVisibility(View.INVISIBLE);
                    } else if (this.canvasContainer.getVisibility() == View.VISIBLE) {
                        this.canvasContainer.startAnimation(this.fadeOutAnimation);
                        this.canvasContainer.setVisibility(View.INVISIBLE);
                    } else if (this.bottomPanel2.getVisibility() == View.VISIBLE) {
                        this.bottomPanel2.startAnimation(this.fadeOutAnimation);
                        this.bottomPanel2.setVisibility(View.INVISIBLE);
                    } else if (this.fingerPanel.getVisibility() == View.VISIBLE) {
                        Bitmap bM11 = captureView(this.bottomPanel);
                        Bitmap bM12 = captureView(this.bottomImage);
                        Bitmap bitmapCreateBitmap6 = Bitmap.createBitmap(this.bottomImage.getWidth(), this.bottomImage.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas6 = new Canvas(bitmapCreateBitmap6);
                        canvas6.drawBitmap(bM12, 0.0f, 0.0f, null);
                        canvas6.drawBitmap(bM11, 0.0f, 0.0f, null);
                        this.bottomImage.setImageBitmap(bitmapCreateBitmap6);
                        this.bottomPanel.removeAllViews();
                        this.fingerPanel.startAnimation(this.fadeOutAnimation);
                        this.fingerPanel.setVisibility(View.INVISIBLE);
                    }
                    try {
                        hideToolbarPanel();
                        clearEditing();
                        if (this.canvasContainer.getVisibility() == View.INVISIBLE) {
                            this.canvasContainer.startAnimation(this.fadeInAnimation);
                            this.canvasContainer.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            this.canvasContainer.startAnimation(this.fadeOutAnimation);
                            this.canvasContainer.setVisibility(View.INVISIBLE);
                            return;
                        }
                    } catch (Exception e17) {
                        e17.printStackTrace();
                        return;
                    }
                } catch (Exception e18) {
                    e18.printStackTrace();
                    return;
                }
            // This toggles the glow panel. The glow layer itself is not in the chain above,
            // because the branch below either opens it or flattens it.
            case 5:
                try {
                    if (this.colorRecycler.getVisibility() == View.VISIBLE) {
                        this.colorRecycler.startAnimation(this.fadeOutAnimation);
                        this.colorRecycler.setVisibility(View.INVISIBLE);
                    } else if (this.canvasContainer.getVisibility() == View.VISIBLE) {
                        this.canvasContainer.startAnimation(this.fadeOutAnimation);
                        this.canvasContainer.setVisibility(View.INVISIBLE);
                    } else if (this.bottomPanel2.getVisibility() == View.VISIBLE) {
                        this.bottomPanel2.startAnimation(this.fadeOutAnimation);
                        this.bottomPanel2.setVisibility(View.INVISIBLE);
                    } else if (this.fingerPanel.getVisibility() == View.VISIBLE) {
                        Bitmap bM13 = captureView(this.bottomPanel);
                        Bitmap bM14 = captureView(this.bottomImage);
                        Bitmap bitmapCreateBitmap7 = Bitmap.createBitmap(this.bottomImage.getWidth(), this.bottomImage.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas7 = new Canvas(bitmapCreateBitmap7);
                        canvas7.drawBitmap(bM14, 0.0f, 0.0f, null);
                        canvas7.drawBitmap(bM13, 0.0f, 0.0f, null);
                        this.bottomImage.setImageBitmap(bitmapCreateBitmap7);
                        this.bottomPanel.removeAllViews();
                        this.fingerPanel.startAnimation(this.fadeOutAnimation);
                        this.fingerPanel.setVisibility(View.INVISIBLE);
                    }
                    try {
                        hideToolbarPanel();
                        clearEditing();
                        if (this.glowPanel.getVisibility() == View.INVISIBLE) {
                            this.glowPanel.startAnimation(this.fadeInAnimation);
                            this.glowPanel.setVisibility(View.VISIBLE);
                            // This static flag is set on every opening and is shared by all
                            // instances of the activity.
                            isResultSaved = true;
                            hideAllBorders();
                            clearEditing();
                            // The ParticleView is created only once. glowRadius and glowColorIndex
                            // are read only at that moment, so later changes to those fields do
                            // not reach an existing view through this constructor.
                            if (this.colorSelector == null) {
                                this.colorSelector = new ParticleView(getApplicationContext(), this.glowRadius, this.glowColorIndex);
                            }
                            // The interface context is refreshed on every opening, so the reused
                            // view reports to the current activity reference.
                            this.colorSelector.setInterfaceContext((Context) this.activityRef.get());
                            // Old particles are cleared before the view is added again. Their
                            // pixels were already merged into fontPreviewView the last time the
                            // panel closed.
                            this.colorSelector.clearParticles();
                            // The view is added back each time because closing the panel calls
                            // removeAllViews on canvasLayout2.
                            this.canvasLayout2.addView(this.colorSelector);
                            return;
                        }
                        // A second choice of the glow option lands here and merges the layer, in
                        // the same base-then-overlay order as above.
                        Bitmap bM15 = captureView(this.canvasLayout2);
                        Bitmap bM16 = captureView(this.fontPreviewView);
                        Bitmap bitmapCreateBitmap8 = Bitmap.createBitmap(this.fontPreviewView.getWidth(), this.fontPreviewView.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas8 = new Canvas(bitmapCreateBitmap8);
                        canvas8.drawBitmap(bM16, 0.0f, 0.0f, null);
                        canvas8.drawBitmap(bM15, 0.0f, 0.0f, null);
                        this.fontPreviewView.setImageBitmap(bitmapCreateBitmap8);
                        this.canvasLayout2.removeAllViews();
                        this.glowPanel.startAnimation(this.fadeOutAnimation);
                        this.glowPanel.setVisibility(View.INVISIBLE);
                        return;
                    } catch (Exception e19) {
                        e19.printStackTrace();
                        return;
                    }
                } catch (Exception e20) {
                    e20.printStackTrace();
                    return;
                }
            // This toggles colorRecycler. There is no branch for canvasContainer, so that
            // container stays as it is while the color list opens.
            case 6:
                try {
                    if (this.glowPanel.getVisibility() == View.VISIBLE) {
                        Bitmap bM17 = captureView(this.canvasLayout2);
                        Bitmap bM18 = captureView(this.fontPreviewView);
                        Bitmap bitmapCreateBitmap9 = Bitmap.createBitmap(this.fontPreviewView.getWidth(), this.fontPreviewView.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas9 = new Canvas(bitmapCreateBitmap9);
                        canvas9.drawBitmap(bM18, 0.0f, 0.0f, null);
                        canvas9.drawBitmap(bM17, 0.0f, 0.0f, null);
                        this.fontPreviewView.setImageBitmap(bitmapCreateBitmap9);
                        this.canvasLayout2.removeAllViews();
                        this.glowPanel.startAnimation(this.fadeOutAnimation);
                        this.glowPanel.setVisibility(View.INVISIBLE);
                    } else if (this.bottomPanel2.getVisibility() == View.VISIBLE) {
                        this.bottomPanel2.startAnimation(this.fadeOutAnimation);
                        this.bottomPanel2.setVisibility(View.INVISIBLE);
                    } else if (this.fingerPanel.getVisibility() == View.VISIBLE) {
                        Bitmap bM19 = captureView(this.bottomPanel);
                        Bitmap bM20 = captureView(this.bottomImage);
                        Bitmap bitmapCreateBitmap10 = Bitmap.createBitmap(this.bottomImage.getWidth(), this.bottomImage.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas10 = new Canvas(bitmapCreateBitmap10);
                        canvas10.drawBitmap(bM20, 0.0f, 0.0f, null);
                        canvas10.drawBitmap(bM19, 0.0f, 0.0f, null);
                        this.bottomImage.setImageBitmap(bitmapCreateBitmap10);
                        this.bottomPanel.removeAllViews();
                        this.fingerPanel.startAnimation(this.fadeOutAnimation);
                        this.fingerPanel.setVisibility(View.INVISIBLE);
                    }
                    // These run outside the inner try. A failure in them is caught by the outer
                    // handler, and the color list is then not toggled.
                    hideToolbarPanel();
                    hideAllBorders();
                    clearEditing();
                    try {
                        if (this.colorRecycler.getVisibility() == View.INVISIBLE) {
                            this.colorRecycler.startAnimation(this.fadeInAnimation);
                            this.colorRecycler.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            this.colorRecycler.startAnimation(this.fadeOutAnimation);
                            this.colorRecycler.setVisibility(View.INVISIBLE);
                            return;
                        }
                    } catch (Exception e21) {
                        e21.printStackTrace();
                        return;
                    }
                } catch (Exception e22) {
                    e22.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * The chosen item and name are stored before the folder is prepared, so loadEffects can read
     * them when it runs.
     */
    @Override
    public void onStickerClick(int id, FontItem item, String name) {
        try {
            this.currentItem = item;
            this.currentEffectName = name;
            this.hasError = false;
            // Map the sticker category name to its asset folder and file list
            int typeId = -1;
            switch (name) {
                case "feather1":
                    typeId = 20;
                    break;
                case "feather2":
                    typeId = 21;
                    break;
                case "birthday1":
                    typeId = 0;
                    break;
                case "birthday2":
                    typeId = 1;
                    break;
                case "character1":
                    typeId = 2;
                    break;
                case "character2":
                    typeId = 3;
                    break;
                case "expression1":
                    typeId = 4;
                    break;
                case "expression2":
                    typeId = 5;
                    break;
                case "flower1":
                    typeId = 6;
                    break;
                case "flower2":
                    typeId = 7;
                    break;
                case "love1":
                    typeId = 8;
                    break;
                case "love2":
                    typeId = 9;
                    break;
                case "smiley1":
                    typeId = 10;
                    break;
                case "smiley2":
                    typeId = 11;
                    break;
                case "animal1":
                    typeId = 12;
                    break;
                case "animal2":
                    typeId = 13;
                    break;
                case "bird1":
                    typeId = 14;
                    break;
                case "bird2":
                    typeId = 15;
                    break;
                case "funny1":
                    typeId = 16;
                    break;
                case "funny2":
                    typeId = 17;
                    break;
                case "car1":
                    typeId = 18;
                    break;
                case "car2":
                    typeId = 19;
                    break;
                case "food1":
                    typeId = 22;
                    break;
                case "food2":
                    typeId = 23;
                    break;
            }
            // Each "1" and "2" pair shares one directory and differs only in its file list.
            // birthday1 and birthday2, for example, both use birthdayDir, with birthdayFiles1 and
            // birthdayFiles2.
            switch (typeId) {
                case 0:
                    this.cacheDir = new File(birthdayDir);
                    // The directory is created when it is missing, before any files are added to
                    // it. The result of mkdirs is not checked.
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(birthdayDir, birthdayFiles1);
                    break;
                case 1:
                    this.cacheDir = new File(birthdayDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(birthdayDir, birthdayFiles2);
                    break;
                case 2:
                    this.cacheDir = new File(characterDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(characterDir, characterFiles1);
                    break;
                case 3:
                    this.cacheDir = new File(characterDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(characterDir, characterFiles2);
                    break;
                case 4:
                    this.cacheDir = new File(expressionDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(expressionDir, expressionFiles1);
                    break;
                case 5:
                    this.cacheDir = new File(expressionDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(expressionDir, expressionFiles2);
                    break;
                case 6:
                    this.cacheDir = new File(flowerDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(flowerDir, flowerFiles1);
                    break;
                case 7:
                    this.cacheDir = new File(flowerDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(flowerDir, flowerFiles2);
                    break;
                case 8:
                    this.cacheDir = new File(loveDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(loveDir, loveFiles1);
                    break;
                case 9:
                    this.cacheDir = new File(loveDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(loveDir, loveFiles2);
                    break;
                case 10:
                    this.cacheDir = new File(smileyDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(smileyDir, smileyFiles1);
                    break;
                case 11:
                    this.cacheDir = new File(smileyDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(smileyDir, smileyFiles2);
                    break;
                case 12:
                    this.cacheDir = new File(animalDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(animalDir, animalFiles1);
                    break;
                case 13:
                    this.cacheDir = new File(animalDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(animalDir, animalFiles2);
                    break;
                case 14:
                    this.cacheDir = new File(birdDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(birdDir, birdFiles1);
                    break;
                case 15:
                    this.cacheDir = new File(birdDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(birdDir, birdFiles2);
                    break;
                case 16:
                    this.cacheDir = new File(funnyDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(funnyDir, funnyFiles1);
                    break;
                case 17:
                    this.cacheDir = new File(funnyDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(funnyDir, funnyFiles2);
                    break;
                case 18:
                    this.cacheDir = new File(carDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(carDir, carFiles1);
                    break;
                case 19:
                    this.cacheDir = new File(carDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(carDir, carFiles2);
                    break;
                case 20:
                    this.cacheDir = new File(featherDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(featherDir, featherFiles1);
                    break;
                case 21:
                    this.cacheDir = new File(featherDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(featherDir, featherFiles2);
                    break;
                case 22:
                    this.cacheDir = new File(foodDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(foodDir, foodFiles1);
                    break;
                case 23:
                    this.cacheDir = new File(foodDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(foodDir, foodFiles2);
                    break;
            }
            // loadEffects is posted 300 ms later on the main looper and not called at once. The
            // folder preparation above has already returned by then. Exceptions thrown inside the
            // delayed call are outside this try.
            new Handler(Looper.getMainLooper()).postDelayed(() -> GlowArtActivity.this.loadEffects(), 300L);
        } catch (Exception e10) {
            e10.printStackTrace();
        }
    }

    @Override
    public void onFrameChosen(int frame) {
        clearEditing();
        hideAllBorders();
        this.framePosition = frame;
        // Frame 0 means no frame: setImageResource(0) clears the overlay image. Any other position
        // is applied through applyFrame, which uses framePosition. That field is therefore set
        // first.
        if (frame == 0) {
            this.previewImage2.setImageResource(0);
        } else {
            applyFrame();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Cancelled results are ignored for every request code.
        if (resultCode == -1) {
            // The field requestCode is compared before the fixed codes 100 and 26. If it ever held
            // one of those values, this branch would win.
            if (requestCode == this.requestCode) {
                try {
                    // Here data is not checked for null. Any exception is caught and logged, and
                    // handleSavedImage is then skipped.
                    this.savedPath = data.getStringExtra("save_path");
                    handleSavedImage();
                    return;
                } catch (Exception e10) {
                    e10.printStackTrace();
                    return;
                }
            } else if (requestCode == 100) {
                if (data != null) {
                    try {
                        BaseBundle extras = data.getExtras();
                        if (extras != null) {
                            // The pending flag and image path are stored before the dialog opens,
                            // so the dialog can find the path.
                            this.dialogPending = true;
                            this.imagePath2 = extras.getString("img_uri");
                            // The dialog is shown only when isActivityResult is false and the
                            // dialog exists but is not already showing. This stops a second show
                            // on the same instance.
                            if (!this.isActivityResult) {
                                Dialog dialog = this.alertDialog;
                                if (dialog != null && !dialog.isShowing()) {
                                    this.alertDialog.show();
                                }
                            }
                            // This is cleared even when the dialog was not shown.
                            this.isPendingResult = false;
                        } else {
                            // No extras means the picker returned nothing usable. The user sees a
                            // short error toast.
                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.pickImageError), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e11) {
                        e11.printStackTrace();
                    }
                }
            } else {
                try {
                    // Request code 26 carries the final image path in the "final" extra.
                    // isPendingResult is cleared only after applyFinalImage returns without an
                    // exception.
                    if (requestCode == 26 && data != null) {
                        BaseBundle extras2 = data.getExtras();
                        if (extras2 != null) {
                            this.finalPath = extras2.getString("final");
                            applyFinalImage();
                            this.isPendingResult = false;
                        }
                    }
                } catch (Exception e12) {
                    e12.printStackTrace();
                }
            }
        }
    }
}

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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import adapter.EditorOptionAdapter;
import app.effects.ParticleView;
import app.photo.backgrounds.BackgroundPickerFragment;
import app.resources.ActivityCallback;
import app.resources.EditorCallback;
import app.resources.FontItem;
import app.resources.StickerView2;
import app.sticker.ui.StickerCategoryFragment;
import app.sticker.view.EditableStickerView;
import app.sticker.view.FontPickerDialog;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Editor screen that layers text and image stickers in stickerContainer and a freehand drawing
 * layer in bottomPanel2 over the photo in anchorView. The bottom tool panels open and close from
 * onItemChosen, and closing the drawing panel merges its strokes into the photo bitmap.
 */
public class PhotoInTextActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener,
        EditorOptionAdapter.OnDotListener, EditorCallback, BackgroundPickerFragment.Listener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, AdapterView.OnItemSelectedListener, EditTextBackEvent.BackListener {

    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    private StickerView2 editView;
    private File currentDirectory;
    private ImageView anchorView;
    private RecyclerView colorRecycler;
    private RecyclerView colorListView;

    private RelativeLayout bottomPanel2;

    private ConstraintLayout bottomPanelLayout;

    private RelativeLayout stickerContainer;
    private RelativeLayout borderLayout;
    private LinearLayout bottomToolLayout;
    private LinearLayout bottomLayout;
    private ColorPickerSeekBar colorSeekBar;

    private LinearLayout bottomPanel;

    private LinearLayout bottomLayout2;

    /**
     * Passed to ParticleView only when it is first created in onItemChosen.
     */
    private int canvasHeight;
    private int canvasWidth;
    private int editingIndex;
    private ParticleView asyncTaskHolder;
    private FontItem fragmentBinding;
    private StickerView2 activeTextInfo;

    private String currentStickerKey;
    /**
     * Raw type, so get() needs a cast; it returns null once the referent is collected.
     */
    private WeakReference contextRef2;
    private String currentText2;
    private boolean hasStickerText;
    private String fancyText;
    /**
     * Transform saved from a text sticker in onEdit; reused when a text sticker is replaced or
     * touched.
     */
    private Matrix textMatrix;
    private String imagePath;

    /**
     * Static, so it is shared by every instance and outlives this activity.
     */
    public static boolean isDrawModeActive = false;
    ArrayList itemList;

    private boolean canRemoveItem;

    /**
     * Handles a tap on main menu item index. Each panel case first closes at most one other open
     * panel, then toggles its own; cases 1 and 4 open a gallery or a text dialog instead. Indices
     * outside 0 to 7 do nothing. Whenever the drawing panel (bottomLayout) is the one being
     * closed, its strokes are first merged into the photo.
     */
    @Override
    public void onItemChosen(int index) {
        switch (index) {
            case 0:
                try {
                    hideAllBorders();
                    clearEditState();
                    // Only the first visible panel in this order is closed. That is enough only
                    // while at most one panel is open at a time, which each case keeps by closing
                    // another panel before showing its own.
                    if (bottomPanel.getVisibility() == 0) {
                        this.bottomPanel.startAnimation(this.slideOutAnimation);
                        this.bottomPanel.setVisibility(4);
                    } else if (this.bottomLayout.getVisibility() == 0) {
                        // Flatten the drawing layer onto the photo
                        Bitmap screenshot = captureView(this.bottomPanel2);
                        // Each flatten holds three ARGB_8888 bitmaps at once, at 4 bytes per
                        // pixel. For a 1080 x 1920 view that is 1080 * 1920 * 4 = 8,294,400 bytes,
                        // about 7.9 MiB each.
                        Bitmap mergedBitmap = captureView(this.anchorView);
                        // Sized to anchorView, and both layers are drawn at the top-left without
                        // scaling. The strokes therefore line up only while bottomPanel2 covers
                        // the same area as anchorView, and anything beyond anchorView's size is
                        // cropped. createBitmap throws for a zero width or height; the outer catch
                        // then skips the rest of this case, leaving the panel open and the strokes
                        // unmerged.
                        Bitmap combinedBitmap = Bitmap.createBitmap(this.anchorView.getWidth(), this.anchorView.getHeight(), Bitmap.Config.ARGB_8888);

                        Canvas canvas1 = new Canvas(combinedBitmap);
                        canvas1.drawBitmap(mergedBitmap, 0.0f, 0.0f, null); // Draw the photo first
                        canvas1.drawBitmap(screenshot, 0.0f, 0.0f, null); // Draw the drawing layer over it

                        this.anchorView.setImageBitmap(combinedBitmap);
                        // Must come after both captures, or the strokes are gone before they are
                        // merged. It also detaches asyncTaskHolder, which case 6 adds again later;
                        // adding a view that still has a parent throws IllegalStateException.
                        this.bottomPanel2.removeAllViews();
                        this.bottomLayout.startAnimation(this.slideOutAnimation);
                        this.bottomLayout.setVisibility(4);
                    } else if (this.colorListView.getVisibility() == 0) {
                        this.colorListView.startAnimation(this.slideOutAnimation);
                        this.colorListView.setVisibility(4);
                    } else if (this.bottomPanelLayout.getVisibility() == 0) {
                        this.bottomPanelLayout.startAnimation(this.slideOutAnimation);
                        this.bottomPanelLayout.setVisibility(4);
                    } else if (this.bottomLayout2.getVisibility() == 0) {
                        this.bottomLayout2.startAnimation(this.slideOutAnimation);
                        this.bottomLayout2.setVisibility(4);
                    }
                    try {
                        // Only INVISIBLE (4) counts as closed here, and VISIBLE is 0. A panel in
                        // any other state, GONE (8) included, takes the slide-out branch. The same
                        // rule holds for every toggle in this method.
                        if (this.colorRecycler.getVisibility() == 4) {
                            this.colorRecycler.startAnimation(this.slideInAnimation);
                            this.colorRecycler.setVisibility(0);
                        } else {
                            this.colorRecycler.startAnimation(this.slideOutAnimation);
                            this.colorRecycler.setVisibility(4);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 1:
                try {
                    hideAllBorders();
                    clearEditState();
                    openFancyGallery();
                } catch (Exception ex) {
                    try {
                        ex.printStackTrace();
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
                break;
            case 2:
                try {
                    if (bottomPanel.getVisibility() == 0) {
                        this.bottomPanel.startAnimation(this.slideOutAnimation);
                        this.bottomPanel.setVisibility(4);
                    } else if (this.bottomLayout.getVisibility() == 0) {
                        Bitmap screenshot = captureView(this.bottomPanel2);
                        Bitmap mergedBitmap = captureView(this.anchorView);
                        Bitmap combinedBitmap = Bitmap.createBitmap(this.anchorView.getWidth(), this.anchorView.getHeight(), Bitmap.Config.ARGB_8888);

                        Canvas canvas1 = new Canvas(combinedBitmap);
                        canvas1.drawBitmap(mergedBitmap, 0.0f, 0.0f, null); // Draw the photo first
                        canvas1.drawBitmap(screenshot, 0.0f, 0.0f, null); // Draw the drawing layer over it

                        this.anchorView.setImageBitmap(combinedBitmap);
                        this.bottomPanel2.removeAllViews();
                        this.bottomLayout.startAnimation(this.slideOutAnimation);
                        this.bottomLayout.setVisibility(4);
                    } else if (this.colorListView.getVisibility() == 0) {
                        this.colorListView.startAnimation(this.slideOutAnimation);
                        this.colorListView.setVisibility(4);
                    } else if (this.bottomPanelLayout.getVisibility() == 0) {
                        this.bottomPanelLayout.startAnimation(this.slideOutAnimation);
                        this.bottomPanelLayout.setVisibility(4);
                    } else if (this.colorRecycler.getVisibility() == 0) {
                        this.colorRecycler.startAnimation(this.slideOutAnimation);
                        this.colorRecycler.setVisibility(4);
                    }
                    try {
                        hideAllBorders();
                        clearEditState();
                        if (this.bottomLayout2.getVisibility() == 4) {
                            this.bottomLayout2.startAnimation(this.slideInAnimation);
                            this.bottomLayout2.setVisibility(0);
                        } else {
                            this.bottomLayout2.startAnimation(this.slideOutAnimation);
                            this.bottomLayout2.setVisibility(4);
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }


                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                break;
            case 3:
                try {
                    if (bottomLayout.getVisibility() == 0) {
                        Bitmap screenshot = captureView(this.bottomPanel2);
                        Bitmap mergedBitmap = captureView(this.anchorView);
                        Bitmap combinedBitmap = Bitmap.createBitmap(this.anchorView.getWidth(), this.anchorView.getHeight(), Bitmap.Config.ARGB_8888);

                        Canvas canvas1 = new Canvas(combinedBitmap);
                        canvas1.drawBitmap(mergedBitmap, 0.0f, 0.0f, null); // Draw the photo first
                        canvas1.drawBitmap(screenshot, 0.0f, 0.0f, null); // Draw the drawing layer over it

                        anchorView.setImageBitmap(combinedBitmap);

                        bottomPanel2.removeAllViews();
                        bottomLayout.startAnimation(this.slideOutAnimation);
                        bottomLayout.setVisibility(4);
                    } else if (colorListView.getVisibility() == 0) {
                        colorListView.startAnimation(this.slideOutAnimation);
                        colorListView.setVisibility(4);
                    } else if (bottomPanelLayout.getVisibility() == 0) {
                        bottomPanelLayout.startAnimation(this.slideOutAnimation);
                        bottomPanelLayout.setVisibility(4);
                    } else if (bottomLayout2.getVisibility() == 0) {
                        bottomLayout2.startAnimation(this.slideOutAnimation);
                        bottomLayout2.setVisibility(4);
                    } else if (colorRecycler.getVisibility() == 0) {
                        colorRecycler.startAnimation(this.slideOutAnimation);
                        colorRecycler.setVisibility(4);
                    }
                    try {
                        hideAllBorders();
                        clearEditState();
                        if (this.bottomPanel.getVisibility() == 4) {
                            this.bottomPanel.startAnimation(this.slideInAnimation);
                            this.bottomPanel.setVisibility(0);
                        } else {
                            this.bottomPanel.startAnimation(this.slideOutAnimation);
                            this.bottomPanel.setVisibility(4);
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                break;
            case 4:
                try {
                    hideAllBorders();
                    clearEditState();
                    showTextInputDialog();
                } catch (Exception ex) {
                    try {
                        ex.printStackTrace();
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                }
                break;
            case 5:
                try {
                    if (bottomLayout2.getVisibility() == 0) {
                        bottomLayout2.startAnimation(this.slideOutAnimation);
                        bottomLayout2.setVisibility(4);
                    } else if (bottomPanel.getVisibility() == 0) {
                        bottomPanel.startAnimation(this.slideOutAnimation);
                        bottomPanel.setVisibility(4);
                    } else if (bottomLayout.getVisibility() == 0) {
                        Bitmap screenshot = captureView(this.bottomPanel2);
                        Bitmap mergedBitmap = captureView(this.anchorView);
                        Bitmap combinedBitmap = Bitmap.createBitmap(this.anchorView.getWidth(), this.anchorView.getHeight(), Bitmap.Config.ARGB_8888);

                        Canvas canvas1 = new Canvas(combinedBitmap);
                        canvas1.drawBitmap(mergedBitmap, 0.0f, 0.0f, null); // Draw the photo first
                        canvas1.drawBitmap(screenshot, 0.0f, 0.0f, null); // Draw the drawing layer over it

                        anchorView.setImageBitmap(combinedBitmap);
                        bottomPanel2.removeAllViews();
                        bottomLayout.startAnimation(this.slideOutAnimation);
                        bottomLayout.setVisibility(4);
                    } else if (colorListView.getVisibility() == 0) {
                        colorListView.startAnimation(this.slideOutAnimation);
                        colorListView.setVisibility(4);
                    } else if (bottomPanelLayout.getVisibility() == 0) {
                        bottomPanelLayout.startAnimation(this.slideOutAnimation);
                        bottomPanelLayout.setVisibility(4);
                    } else if (colorRecycler.getVisibility() == 0) {
                        colorRecycler.startAnimation(this.slideOutAnimation);
                        this.colorRecycler.setVisibility(4);
                    }
                    try {
                        hideAllBorders();
                        clearEditState();
                        if (this.bottomPanelLayout.getVisibility() == 4) {
                            this.bottomPanelLayout.startAnimation(this.slideInAnimation);
                            this.bottomPanelLayout.setVisibility(0);
                        } else {
                            this.bottomPanelLayout.startAnimation(this.slideOutAnimation);
                            this.bottomPanelLayout.setVisibility(4);
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                break;
            case 6:
                try {
                    // This chain leaves out bottomLayout, the panel this case toggles, so its open
                    // state reaches the check below untouched.
                    if (bottomLayout2.getVisibility() == 0) {
                        bottomLayout2.startAnimation(this.slideOutAnimation);
                        bottomLayout2.setVisibility(4);
                    } else if (bottomPanel.getVisibility() == 0) {
                        bottomPanel.startAnimation(this.slideOutAnimation);
                        bottomPanel.setVisibility(4);
                    } else if (colorListView.getVisibility() == 0) {
                        colorListView.startAnimation(this.slideOutAnimation);
                        colorListView.setVisibility(4);
                    } else if (bottomPanelLayout.getVisibility() == 0) {
                        bottomPanelLayout.startAnimation(this.slideOutAnimation);
                        bottomPanelLayout.setVisibility(4);
                    } else if (colorRecycler.getVisibility() == 0) {
                        colorRecycler.startAnimation(this.slideOutAnimation);
                        colorRecycler.setVisibility(4);
                    }
                    try {
                        hideAllBorders();
                        clearEditState();
                        if (this.bottomLayout.getVisibility() == 4) {
                            this.bottomLayout.startAnimation(this.slideInAnimation);
                            this.bottomLayout.setVisibility(0);
                            isDrawModeActive = true;
                            // Created once and then reused. canvasWidth and canvasHeight are read
                            // only at this first creation, so later size changes do not reach an
                            // existing ParticleView.
                            if (this.asyncTaskHolder == null) {
                                this.asyncTaskHolder = new ParticleView(getApplicationContext(), this.canvasWidth, this.canvasHeight);
                            }
                            // The weak reference may already be cleared, in which case null is
                            // passed as the interface context.
                            this.asyncTaskHolder.setInterfaceContext((Context) this.contextRef2.get());
                            this.asyncTaskHolder.init();
                            this.bottomPanel2.addView(this.asyncTaskHolder);
                            // Returning here skips the flatten below. The flatten runs only when
                            // the drawing panel was already showing and this tap closes it.
                            return;
                        }
                        Bitmap screenshot = captureView(this.bottomPanel2);
                        Bitmap mergedBitmap = captureView(this.anchorView);
                        Bitmap combinedBitmap = Bitmap.createBitmap(this.anchorView.getWidth(), this.anchorView.getHeight(), Bitmap.Config.ARGB_8888);

                        Canvas canvas1 = new Canvas(combinedBitmap);
                        canvas1.drawBitmap(mergedBitmap, 0.0f, 0.0f, null); // Draw the photo first
                        canvas1.drawBitmap(screenshot, 0.0f, 0.0f, null); // Draw the drawing layer over it

                        this.anchorView.setImageBitmap(combinedBitmap);
                        bottomPanel2.removeAllViews();
                        bottomLayout.startAnimation(slideOutAnimation);
                        bottomLayout.setVisibility(4);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                break;
            case 7:
                try {
                    // This chain checks neither colorListView nor bottomPanelLayout, so an open
                    // bottomPanelLayout stays as it is while the colour list toggles.
                    if (bottomLayout2.getVisibility() == 0) {
                        bottomLayout2.startAnimation(this.slideOutAnimation);
                        bottomLayout2.setVisibility(4);
                    } else if (bottomPanel.getVisibility() == 0) {
                        bottomPanel.startAnimation(this.slideOutAnimation);
                        bottomPanel.setVisibility(4);
                    } else if (bottomLayout.getVisibility() == 0) {
                        Bitmap screenshot = captureView(this.bottomPanel2);
                        Bitmap mergedBitmap = captureView(this.anchorView);
                        Bitmap combinedBitmap = Bitmap.createBitmap(this.anchorView.getWidth(), this.anchorView.getHeight(), Bitmap.Config.ARGB_8888);

                        Canvas canvas1 = new Canvas(combinedBitmap);
                        canvas1.drawBitmap(mergedBitmap, 0.0f, 0.0f, null); // Draw the photo first
                        canvas1.drawBitmap(screenshot, 0.0f, 0.0f, null); // Draw the drawing layer over it

                        anchorView.setImageBitmap(combinedBitmap);

                        bottomPanel2.removeAllViews();
                        bottomLayout.startAnimation(this.slideOutAnimation);
                        bottomLayout.setVisibility(4);
                    } else if (colorRecycler.getVisibility() == 0) {
                        colorRecycler.startAnimation(this.slideOutAnimation);
                        colorRecycler.setVisibility(4);
                    }
                    // These calls are outside the inner try, so an exception here skips the toggle
                    // below.
                    hideAllBorders();
                    clearEditState();

                    try {
                        if (colorListView.getVisibility() == 4) {
                            colorListView.startAnimation(this.slideInAnimation);
                            colorListView.setVisibility(0);
                        } else {
                            colorListView.startAnimation(this.slideOutAnimation);
                            colorListView.setVisibility(4);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                break;
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. Returns null when the view
     * is null or drawing fails, for example when the view has zero width or height, since
     * createBitmap rejects that.
     */
    public Bitmap captureView(View _view) {
        // Runs before every capture, so each flatten also clears the edit state and hides all
        // sticker borders, even if the capture then fails.
        clearEditState();
        hideAllBorders();
        Bitmap screenshot = null;
        if (_view != null) {
            try {
                screenshot = Bitmap.createBitmap(_view.getWidth(), _view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenshot);
                _view.draw(canvas);
            } catch (Exception e) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }
        }
        // Runs on every call, whether or not the capture succeeded.
        System.gc();
        return screenshot;
    }

    /**
     * Adds a new sticker and makes it current. With hasStickerText set, or when the current
     * sticker is an active text sticker, the new one replaces editView instead of joining it.
     * stickerResId 0 means no resource and a null bitmap means none; if both are given, the bitmap
     * is applied last.
     */
    public void addStickerView(int stickerResId, Bitmap stickerBitmap, String stickerType) {
        final StickerView2 stickerView = new StickerView2(this, stickerType);
        if (stickerResId != 0) {
            stickerView.setImageResource(stickerResId);
        }
        if (stickerBitmap != null) {
            stickerView.setBitmap(stickerBitmap);
        }

        // Carries editingIndex and fancyText onto the new sticker, so the text comes from the last
        // sticker that reported a text edit.
        stickerView.setFancyPosition(this.editingIndex);

        stickerView.setFancyText(this.fancyText);

        stickerView.setStickerType(stickerType);
        stickerView.setOperationListener(new StickerView2.StickerOperationListener() {
            @Override
            public void onDeleteClick() {
                // Acts on editView, not on the sticker this listener was made for. It relies on a
                // touch or edit callback having made that sticker current.
                editView.isActive = false;
                stickerContainer.removeView(editView);
            }

            @Override
            public void onTextEdit(StickerView2 stickerView2) {
                // Marks the next addStickerView call as an in-place replacement of this sticker.
                hasStickerText = true;
                editView = stickerView2;
                fancyText = editView.getFancyText();
            }

            @Override
            public void onStickerTouched(StickerView2 stickerView2) {
                if (activeTextInfo != null) {
                    activeTextInfo.setInEdit(false);
                }
                editView = stickerView2;
                activeTextInfo = stickerView2;
                activeTextInfo.setInEdit(true);

                if (editView != null) {
                    if (editView.isActive) {
                        if (editView.getStickerType().equals("text_sticker")) {
                            // Assigns the same Matrix object, not a copy, so this sticker and the
                            // text sticker last edited share one transform.
                            stickerView2.matrix = textMatrix;
                        }

                    }
                }

                // Any touch cancels a pending in-place replacement started by onTextEdit.
                hasStickerText = false;

            }

            @Override
            public void onFlip(Bitmap bitmap) {
                // Sets the mirrored bitmap on the sticker this listener was created for, whichever
                // sticker editView points to.
                stickerView.setFlipBitmap(mirrorBitmap(bitmap));
            }

            @Override
            public void onEdit(StickerView2 stickerView2) {
                hideAllBorders();
                if (bottomToolLayout.getVisibility() == View.VISIBLE) {
                    bottomToolLayout.startAnimation(slideOutAnimation);
                    bottomToolLayout.setVisibility(View.INVISIBLE);
                }
                borderLayout.setVisibility(View.VISIBLE);
                if (activeTextInfo != null) {
                    activeTextInfo.setInEdit(false);
                }
                editView = stickerView2;
                if (editView.getStickerType().equals("text_sticker")) {
                    // Saves the text sticker's matrix so that a replacement added later starts
                    // from the same transform.
                    textMatrix = editView.matrix;
                }

                activeTextInfo = stickerView2;
                activeTextInfo.setInEdit(true);
            }
        });

        // -1 is MATCH_PARENT, so each sticker fills stickerContainer in both directions.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);

        // Replace the sticker whose text is being edited
        if (hasStickerText) {
            // The replacement takes textMatrix from the last onEdit of a text sticker. It is
            // appended, so it lands on top of the stack rather than at the removed sticker's
            // index.
            stickerView.matrix = textMatrix;
            stickerContainer.removeView(editView);
            stickerContainer.addView(stickerView, layoutParams);
            editView = stickerView;

        } else if (editView != null && editView.isActive && editView.getStickerType().equals("text_sticker")) {
            // Replace the current text sticker with the new one
            stickerContainer.removeView(editView);
            // This path leaves the new sticker's matrix unchanged; textMatrix is not applied.
            stickerContainer.addView(stickerView, layoutParams);
            editView = stickerView; // Update editView reference

        } else {
            // Default case or no valid editView
            stickerContainer.addView(stickerView, layoutParams);
            editView = stickerView;
        }
        selectSticker(stickerView);

        stickerView.invalidate();
        stickerView.bringToFront();
        stickerContainer.invalidate();
    }


    /**
     * Turns off the border on every child of stickerContainer that is an EditableStickerView or
     * FontPickerDialog; other children keep theirs. An exception is printed and stops the loop at
     * that child.
     */
    public void hideAllBorders() {
        try {
            int childCount = this.stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = this.stickerContainer.getChildAt(i);
                if (childAt instanceof EditableStickerView) {
                    ((EditableStickerView) childAt).setBorderVisibility(false);
                }
                if (childAt instanceof FontPickerDialog) {
                    ((FontPickerDialog) childAt).setBorderVisibility(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the sticker set for stickerKey and schedules a layout refresh. fontItem and stickerKey
     * are stored and canRemoveItem is cleared before anything can fail.
     */
    @Override
    public void onStickerClick(int value1, FontItem fontItem, String stickerKey) {
        try {
            this.fragmentBinding = fontItem;
            this.currentStickerKey = stickerKey;
            // birthday1 relies on this starting value of 0; changing it changes which set
            // birthday1 loads.
            int matchIndex = 0;
            this.canRemoveItem = false;

            // Each category owns an even and odd index pair: even selects its first list, odd its
            // second, and both use one directory. For example, "flower2" gives 7, which picks
            // flowerStickers2 in flowerStickerDir. A null stickerKey makes this switch throw
            // NullPointerException, so the catch below skips both the load and the refresh.
            switch (stickerKey) {
                case "smiley1":
                    matchIndex = 10;
                    break;
                case "smiley2":
                    matchIndex = 11;
                    break;
                case "funny1":
                    matchIndex = 16;
                    break;
                case "funny2":
                    matchIndex = 17;
                    break;
                case "birthday1":
                    // Keep index 0
                    break;
                case "birthday2":
                    matchIndex = 1;
                    break;
                case "animal1":
                    matchIndex = 12;
                    break;
                case "animal2":
                    matchIndex = 13;
                    break;
                case "flower1":
                    matchIndex = 6;
                    break;
                case "flower2":
                    matchIndex = 7;
                    break;
                case "feather1":
                    matchIndex = 20;
                    break;
                case "feather2":
                    matchIndex = 21;
                    break;
                case "car1":
                    matchIndex = 18;
                    break;
                case "car2":
                    matchIndex = 19;
                    break;
                case "bird1":
                    matchIndex = 14;
                    break;
                case "bird2":
                    matchIndex = 15;
                    break;
                case "food1":
                    matchIndex = 22;
                    break;
                case "food2":
                    matchIndex = 23;
                    break;
                case "love1":
                    matchIndex = 8;
                    break;
                case "love2":
                    matchIndex = 9;
                    break;
                case "expression1":
                    matchIndex = 4;
                    break;
                case "expression2":
                    matchIndex = 5;
                    break;
                case "character1":
                    matchIndex = 2;
                    break;
                case "character2":
                    matchIndex = 3;
                    break;
                // An unknown key matches no case below. No directory is made, currentDirectory
                // keeps its previous value, and only the refresh runs.
                default:
                    matchIndex = -1;
                    break;
            }
            switch (matchIndex) {
                case 0:
                    this.currentDirectory = new File(birthdayStickerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(birthdayStickerDir, birthdayStickers1);
                    break;
                case 1:
                    this.currentDirectory = new File(birthdayStickerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(birthdayStickerDir, birthdayStickers2);
                    break;

                case 2:
                    this.currentDirectory = new File(characterStickerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(characterStickerDir, characterStickers1);
                    break;
                case 3:
                    this.currentDirectory = new File(characterStickerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(characterStickerDir, characterStickers2);
                    break;

                case 4:
                    this.currentDirectory = new File(expressionStickerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(expressionStickerDir, expressionStickers1);
                    break;
                case 5:
                    this.currentDirectory = new File(expressionStickerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(expressionStickerDir, expressionStickers2);
                    break;

                case 6:
                    this.currentDirectory = new File(flowerStickerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(flowerStickerDir, flowerStickers1);
                    break;
                case 7:
                    this.currentDirectory = new File(flowerStickerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(flowerStickerDir, flowerStickers2);
                    break;

                case 8:
                    this.currentDirectory = new File(loveStickerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(loveStickerDir, loveStickers1);
                    break;
                case 9:
                    this.currentDirectory = new File(loveStickerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(loveStickerDir, loveStickers2);
                    break;

                case 10:
                    this.currentDirectory = new File(smileyStickerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(smileyStickerDir, smileyStickers1);
                    break;
                case 11:
                    this.currentDirectory = new File(smileyStickerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(smileyStickerDir, smileyStickers2);
                    break;

                case 12:
                    this.currentDirectory = new File(animalStickerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(animalStickerDir, animalStickers1);
                    break;
                case 13:
                    this.currentDirectory = new File(animalStickerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(animalStickerDir, animalStickers2);
                    break;

                case 14:
                    this.currentDirectory = new File(birdStickerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(birdStickerDir, birdStickers1);
                    break;
                case 15:
                    this.currentDirectory = new File(birdStickerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(birdStickerDir, birdStickers2);
                    break;

                case 16:
                    this.currentDirectory = new File(funnyStickerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(funnyStickerDir, funnyStickers1);
                    break;
                case 17:
                    this.currentDirectory = new File(funnyStickerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(funnyStickerDir, funnyStickers2);
                    break;

                case 18:
                    this.currentDirectory = new File(carStickerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(carStickerDir, carStickers1);
                    break;
                case 19:
                    this.currentDirectory = new File(carStickerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(carStickerDir, carStickers2);
                    break;

                case 20:
                    this.currentDirectory = new File(featherStickerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(featherStickerDir, featherStickers1);
                    break;
                case 21:
                    this.currentDirectory = new File(featherStickerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(featherStickerDir, featherStickers2);
                    break;

                case 22:
                    this.currentDirectory = new File(foodStickerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(foodStickerDir, foodStickers1);
                    break;
                case 23:
                    this.currentDirectory = new File(foodStickerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(foodStickerDir, foodStickers2);
                    break;
                default:
                    break;
            }
            PhotoInTextActivity activity = this;
            // Posted for every key, known or not. It runs 300 ms after this method returns, on the
            // main thread.
            new Handler(Looper.getMainLooper()).postDelayed(() -> activity.refreshLayout(), 300L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

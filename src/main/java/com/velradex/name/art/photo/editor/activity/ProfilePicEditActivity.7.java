package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.custom_gallery.GalleryActivity;
import adapter.EditorOptionAdapter;
import app.photo.backgrounds.BackgroundPickerFragment;
import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.EditorCallback;
import app.resources.FontItem;
import app.resources.StickerView2;
import app.resources.StringRes;
import drawing.DrawingView;
import app.sticker.ui.StickerCategoryFragment;
import stickers.EditableStickerView;
import stickers.FontPickerDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ProfilePicEditActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, EditorCallback, BackgroundPickerFragment.Listener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener {
    private static StickerView2 configHelper;
    public static StickerView2 currentEditView;
    private static Animation fadeInAnimation;
    private static Animation fadeOutAnimation;
    public static boolean isPanelOpen = false;
    private static RelativeLayout mainMenuLayout;
    private String selectedItemName;
    private Matrix textMatrix;
    private int selectedItemPosition;
    private boolean isEditingText;
    private FontItem pendingItem;
    private String selectedItemExtra;
    private File downloadDir;
    private boolean downloadFailed;
    private RelativeLayout overlayLayout;
    private RecyclerView shapeList;
    private RelativeLayout stickerLayout;
    private Dialog mainDialog;
    private ConstraintLayout bottomPanel;
    private LinearLayout compositePanel;
    private String imagePath2;
    private boolean isActivityResult;
    private ImageView closeIcon;
    private boolean isResultProcessStarted;
    private WeakReference contextRef;
    private CardView selectedCard;
    private DrawingView drawingView;
    private LinearLayout editToolsLayout;
    private int canvasWidth;
    private int canvasHeight;
    private String selectedPath2;
    private ItemListAdapter itemAdapter;
    private boolean isProcessing;
    private boolean isDownloading;
    private String finalImagePath;
    RelativeLayout canvasLayout2;
    String finalGalleryPath;
    String counterText = "0";
    private boolean editExistingText = false;
    private final ArrayList<String> downloadItems;

    public void addSticker(int resId, Bitmap bitmap, String stickerType) {
        deselectAllStickers();
        StickerView2 sticker = new StickerView2(this, stickerType);
        if (resId != 0) {
            sticker.setImageResource(resId);
        }
        if (bitmap != null) {
            sticker.setBitmap(bitmap);
        }
        sticker.setStickerType(stickerType);
        sticker.setOperationListener(new StickerView2.OperationListener() {
            @Override
            public void onDelete() {
                // currentEditView is static and is reassigned on every select and edit. The view
                // removed here is therefore whichever sticker was last made current, not
                // necessarily this listener's sticker.
                ProfilePicEditActivity.currentEditView.isActive = false;
                // The view is removed from both containers because a sticker may sit in either
                // one. Removing a view that is not a child of that container leaves the container
                // unchanged.
                ProfilePicEditActivity.this.stickerLayout.removeView(ProfilePicEditActivity.currentEditView);
                ProfilePicEditActivity.this.overlayLayout.removeView(ProfilePicEditActivity.currentEditView);
            }

            @Override
            public void onEdit(StickerView2 view) {
                ProfilePicEditActivity.this.deselectAllStickers();
                // Opening a sticker for editing hides the edit tools and brings back the main
                // menu.
                if (ProfilePicEditActivity.this.editToolsLayout.getVisibility() == 0) {
                    ProfilePicEditActivity.this.editToolsLayout.startAnimation(ProfilePicEditActivity.fadeOutAnimation);
                    ProfilePicEditActivity.this.editToolsLayout.setVisibility(4);
                }
                ProfilePicEditActivity.mainMenuLayout.setVisibility(0);
                if (ProfilePicEditActivity.configHelper != null) {
                    ProfilePicEditActivity.configHelper.setInEdit(false);
                }
                ProfilePicEditActivity.currentEditView = view;
                // textMatrix holds a reference to the sticker's matrix object, so later changes to
                // that matrix are also seen through textMatrix.
                if (view.getStickerType().equals("text_sticker")) {
                    // remember the matrix so a re-edited text sticker keeps its position
                    ProfilePicEditActivity.this.textMatrix = ProfilePicEditActivity.currentEditView.stickerMatrix;
                }
                ProfilePicEditActivity.configHelper = view;
                ProfilePicEditActivity.configHelper.setInEdit(true);
            }

            @Override
            public void onSelect(StickerView2 view) {
                // Only one sticker is in edit mode at a time: the previous one is cleared before
                // the new one is set.
                if (ProfilePicEditActivity.configHelper != null) {
                    ProfilePicEditActivity.configHelper.setInEdit(false);
                }
                ProfilePicEditActivity.currentEditView = view;
                ProfilePicEditActivity.configHelper = view;
                ProfilePicEditActivity.configHelper.setInEdit(true);
                StickerView2 current = ProfilePicEditActivity.currentEditView;
                // current was assigned from view just above, so this checks the newly selected
                // sticker. A selected active text sticker takes on the stored textMatrix.
                if (current != null && current.isActive && current.getStickerType().equals("text_sticker")) {
                    view.stickerMatrix = ProfilePicEditActivity.this.textMatrix;
                }
                ProfilePicEditActivity.this.isEditingText = false;
            }

            @Override
            public void onTextEdit(StickerView2 view) {
                ProfilePicEditActivity.this.isEditingText = true;
                ProfilePicEditActivity.currentEditView = view;
                ProfilePicEditActivity.this.showTextInput();
            }

            @Override
            public void onFlip(Bitmap source) {
                sticker.setFlipBitmap(ProfilePicEditActivity.this.flipBitmap(source));
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        // While text is being edited, the new sticker takes the old sticker's place in the layout
        // and reuses the stored text matrix. Without this, the edited text would appear as a
        // second sticker at the default position.
        if (isEditingText) {
            // the edited text sticker replaces the previous one with the same matrix
            sticker.stickerMatrix = textMatrix;
            stickerLayout.removeView(ProfilePicEditActivity.currentEditView);
            stickerLayout.addView(sticker, params);
            ProfilePicEditActivity.currentEditView = sticker;
        } else {
            // An active text sticker is replaced even when no edit is in progress. As a result,
            // the layout holds at most one active text sticker at a time through this path.
            StickerView2 previous = ProfilePicEditActivity.currentEditView;
            if (previous != null && previous.isActive && previous.getStickerType().equals("text_sticker")) {
                stickerLayout.removeView(ProfilePicEditActivity.currentEditView);
                stickerLayout.addView(sticker, params);
                ProfilePicEditActivity.currentEditView = sticker;
            } else {
                stickerLayout.addView(sticker, params);
                ProfilePicEditActivity.currentEditView = sticker;
            }
        }
        // The sticker is registered after it has been added to the layout, and is then raised
        // above its siblings so that it receives touches first.
        registerSticker(sticker);
        sticker.invalidate();
        sticker.bringToFront();
        stickerLayout.invalidate();
    }

    /**
     * The view is drawn at its current width and height. A view that has not been laid out has a
     * size of zero, which makes createBitmap throw; the exception is caught and null is returned.
     */
    public Bitmap captureView(View view) {
        clearEditStates();
        deselectAllStickers();
        Bitmap bitmap = null;
        if (view != null) {
            try {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            } catch (Exception e) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }
        }
        // Requests garbage collection after each capture. Large ARGB_8888 bitmaps use four bytes
        // per pixel, so a 1080×1080 capture takes about 4.7 MB.
        System.gc();
        return bitmap;
    }

    public void startItemDownload(ArtItem item, int position, CardView card) {
        try {
            selectedCard = card;
            new DownloadTask(item, position).execute(new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(String name, int position, String extra) {
        try {
            selectedItemName = name;
            selectedItemPosition = position;
            selectedItemExtra = extra;
            applySelectedItem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMainItemClick(int item) {
        switch (item) {
            case 0:
                try {
                    clearEditStates();
                    deselectAllStickers();
                    // 4 is View.INVISIBLE and 0 is View.VISIBLE. The shape list toggles between
                    // the two, and the composite panel is closed whenever the list is toggled.
                    if (shapeList.getVisibility() == 4) {
                        shapeList.startAnimation(fadeInAnimation);
                        shapeList.setVisibility(0);
                    } else {
                        shapeList.startAnimation(fadeOutAnimation);
                        shapeList.setVisibility(4);
                    }
                    if (compositePanel.getVisibility() == 0) {
                        compositePanel.startAnimation(fadeOutAnimation);
                        compositePanel.setVisibility(4);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    clearEditStates();
                    deselectAllStickers();
                    showFrameOptions();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    clearEditStates();
                    deselectAllStickers();
                    Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                    intent.putExtra("fromProfile", true);
                    // The gallery is launched with request code 125, and onActivityResult routes
                    // that code to onSaveResult.
                    startActivityForResult(intent, 125);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    clearEditStates();
                    deselectAllStickers();
                    editExistingText = false;
                    showTextInput();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                // Before the bottom panel is toggled, the other two panels are closed, so only one
                // of them is visible at a time.
                if (shapeList.getVisibility() == 0) {
                    shapeList.startAnimation(fadeOutAnimation);
                    shapeList.setVisibility(4);
                }
                if (compositePanel.getVisibility() == 0) {
                    compositePanel.startAnimation(fadeOutAnimation);
                    compositePanel.setVisibility(4);
                }
                try {
                    clearEditStates();
                    deselectAllStickers();
                    if (bottomPanel.getVisibility() == 4) {
                        bottomPanel.startAnimation(fadeInAnimation);
                        bottomPanel.setVisibility(0);
                    } else {
                        bottomPanel.startAnimation(fadeOutAnimation);
                        bottomPanel.setVisibility(4);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                // Because this is an else-if, only one of the bottom panel and the shape list is
                // hidden here, with the bottom panel checked first.
                if (bottomPanel.getVisibility() == 0) {
                    bottomPanel.startAnimation(fadeOutAnimation);
                    bottomPanel.setVisibility(4);
                } else if (shapeList.getVisibility() == 0) {
                    shapeList.startAnimation(fadeOutAnimation);
                    shapeList.setVisibility(4);
                }
                try {
                    clearEditStates();
                    deselectAllStickers();
                    if (compositePanel.getVisibility() == 4) {
                        compositePanel.startAnimation(fadeInAnimation);
                        compositePanel.setVisibility(0);
                        // isPanelOpen is static. It is set here and cleared only on the final back
                        // press, so it is not cleared when this panel is closed.
                        isPanelOpen = true;
                        deselectAllStickers();
                        clearEditStates();
                        // The DrawingView is created only once, sized to canvasWidth by
                        // canvasHeight as they stand at that moment. Later openings reuse it, and
                        // only call setInterfaceContext and init again.
                        if (drawingView == null) {
                            drawingView = new DrawingView(getApplicationContext(), canvasWidth, canvasHeight);
                        }
                        // contextRef is a WeakReference, so get() returns null once its referent
                        // has been collected. That null is then passed on to the drawing view.
                        drawingView.setInterfaceContext((Context) contextRef.get());
                        drawingView.init();
                        canvasLayout2.addView(drawingView);
                    } else {
                        // merge the drawing layer into the image before closing the panel
                        Bitmap bitmap = captureView(canvasLayout2);
                        Bitmap overlayImgBitmap = captureView(closeIcon);
                        // The result bitmap is sized to closeIcon, not canvasLayout2. Any part of
                        // the drawing layer that lies beyond closeIcon's bounds is clipped away.
                        Bitmap background = Bitmap.createBitmap(closeIcon.getWidth(), closeIcon.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(background);
                        // The captured image goes down first and the captured drawing layer
                        // second, so the strokes end up on top. Both bitmaps are drawn at the
                        // origin with no scaling, so they are assumed to line up with closeIcon's
                        // size.
                        canvas.drawBitmap(overlayImgBitmap, 0f, 0f, null);
                        canvas.drawBitmap(bitmap, 0f, 0f, null);
                        closeIcon.setImageBitmap(background);
                        // Removing all children also removes drawingView. The cached drawingView
                        // is reused and added back the next time the panel opens.
                        canvasLayout2.removeAllViews();
                        compositePanel.startAnimation(fadeOutAnimation);
                        compositePanel.setVisibility(4);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    public void deselectAllStickers() {
        try {
            int childCount = stickerLayout.getChildCount();
            // The child count is read once before the loop. Only EditableStickerView and
            // FontPickerDialog children have their borders hidden; any other view type is left as
            // it is.
            for (int index = 0; index < childCount; index++) {
                View childAt = stickerLayout.getChildAt(index);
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
     * A horizontal scale of -1 mirrors the image left to right. The returned bitmap is a new
     * object with the same width and height as the source.
     */
    public Bitmap flipBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onStickerClick(int i, FontItem fontItem, String str) {
        try {
            int iCounter;
            pendingItem = fontItem;
            selectedPath2 = str;
            iCounter = 0;
            // The failure flag is reset for each click, so a failure from an earlier download does
            // not carry over to this one.
            downloadFailed = false;
            // The numbers assigned here are not in the order of the case labels. For example,
            // "smiley1" becomes 10, which selects dir6 and items11. Editing one mapping without
            // the other sends the click to a different set of items.
            switch (str) {
                case "smiley1":
                    iCounter = 10;
                    break;
                case "smiley2":
                    iCounter = 11;
                    break;
                case "funny1":
                    iCounter = 16;
                    break;
                case "funny2":
                    iCounter = 17;
                    break;
                case "birthday1":
                    iCounter = 0;
                    break;
                case "birthday2":
                    iCounter = 1;
                    break;
                case "animal1":
                    iCounter = 12;
                    break;
                case "animal2":
                    iCounter = 13;
                    break;
                case "flower1":
                    iCounter = 6;
                    break;
                case "flower2":
                    iCounter = 7;
                    break;
                case "feather1":
                    iCounter = 20;
                    break;
                case "feather2":
                    iCounter = 21;
                    break;
                case "car1":
                    iCounter = 18;
                    break;
                case "car2":
                    iCounter = 19;
                    break;
                case "bird1":
                    iCounter = 14;
                    break;
                case "bird2":
                    iCounter = 15;
                    break;
                case "food1":
                    iCounter = 22;
                    break;
                case "food2":
                    iCounter = 23;
                    break;
                case "love1":
                    iCounter = 8;
                    break;
                case "love2":
                    iCounter = 9;
                    break;
                case "expression1":
                    iCounter = 4;
                    break;
                case "expression2":
                    iCounter = 5;
                    break;
                case "character1":
                    iCounter = 2;
                    break;
                case "character2":
                    iCounter = 3;
                    break;
                default:
                    iCounter = -1;
                    break;
            }

            // The first switch turns the category name into an index from 0 to 23. This switch
            // then maps each index to a directory and item list. Consecutive index pairs share one
            // directory: 0 and 1 use dir1, 2 and 3 use dir2, and so on up to 22 and 23, which use
            // dir12. An unknown name yields -1, which starts no download.
            switch (iCounter) {
                case 0:
                    File file = new File(dir1);
                    downloadDir = file;
                    if (!file.exists()) {
                        downloadDir.mkdirs();
                    }
                    startDownload(dir1, items1);
                    break;
                case 1:
                    File file2 = new File(dir1);
                    downloadDir = file2;
                    if (!file2.exists()) {
                        downloadDir.mkdirs();
                    }
                    startDownload(dir1, items2);
                    break;
                case 2:
                    File file3 = new File(dir2);
                    downloadDir = file3;
                    if (!file3.exists()) {
                        downloadDir.mkdirs();
                    }
                    startDownload(dir2, items3);
                    break;
                case 3:
                    File file4 = new File(dir2);
                    downloadDir = file4;
                    if (!file4.exists()) {
                        downloadDir.mkdirs();
                    }
                    startDownload(dir2, items4);
                    break;
                case 4:
                    File file5 = new File(dir3);
                    downloadDir = file5;
                    if (!file5.exists()) {
                        downloadDir.mkdirs();
                    }
                    startDownload(dir3, items5);
                    break;
                case 5:

                    File file6 = new File(dir3);
                    downloadDir = file6;
                    if (!file6.exists()) {
                        downloadDir.mkdirs();
                    }
                    startDownload(dir3, items6);
                    break;
                case 6:
                    File file7 = new File(dir4);
                    downloadDir = file7;
                    if (!file7.exists()) {
                        downloadDir.mkdirs();
                    }
                    startDownload(dir4, items7);
                    break;
                case 7:
                    File file8 = new File(dir4);
                    downloadDir = file8;
                    if (!file8.exists()) {
                        downloadDir.mkdirs();
                    }
                    startDownload(dir4, items8);
                    break;
                case 8:
                    File file9 = new File(dir5);
                    downloadDir = file9;
                    if (!file9.exists()) {
                        downloadDir.mkdirs();
                    }
                    startDownload(dir5, items9);
                    break;
                case 9:

                    File file10 = new File(dir5);
                    downloadDir = file10;
                    if (!file10.exists()) {
                        downloadDir.mkdirs();
                    }
                    startDownload(dir5, items10);
                    break;
                case 10:
                    File file11 = new File(dir6);
                    downloadDir = file11;
                    if (!file11.exists()) {
                        downloadDir.mkdirs();
                    }
                    startDownload(dir6, items11);
                    break;
                case 11:

                    File file12 = new File(dir6);
                    downloadDir = file12;
                    if (!file12.exists()) {
                        downloadDir.mkdirs();
                    }
                    startDownload(dir6, items12);
                    break;
                case 12:
                    File file13 = new File(dir7);
                    downloadDir = file13;
                    if (!file13.exists()) {
                        downloadDir.mkdirs();
                    }
                    startDownload(dir7, items13);
                    break;
                case 13:

                    File file14 = new File(dir7);
                    downloadDir = file14;
                    if (!file14.exists()) {
                        downloadDir.mkdirs();
                    }
                    startDownload(dir7, items14);
                    break;
                case 14:
                    File file15 = new File(dir8);
                    downloadDir = file15;
                    if (!file15.exists()) {
                        downloadDir.mkdirs();
                    }
                    startDownload(dir8, items15);
                    break;
                case 15:

                    File file16 = new File(dir8);
                    downloadDir = file16;
                    if (!file16.exists()) {
                        downloadDir.mkdirs();
                    }
                    startDownload(dir8, items16);
                    break;

                case 16:
                    File file17 = new File(dir9);
                    downloadDir = file17;
                    if (!file17.exists()) {
                        downloadDir.mkdirs();
                    }
                    startDownload(dir9, items17);
                    break;
                case 17:

                    File file18 = new File(dir9);
                    downloadDir = file18;
                    if (!file18.exists()) {
                        downloadDir.mkdirs();
                    }
                    startDownload(dir9, items18);
                    break;
                case 18:
                    File file19 = new File(dir10);
                    downloadDir = file19;
                    if (!file19.exists()) {
                        downloadDir.mkdirs();
                    }
                    startDownload(dir10, items19);
                    break;
                case 19:

                    File file20 = new File(dir10);
                    downloadDir = file20;
                    if (!file20.exists()) {
                        downloadDir.mkdirs();
                    }
                    startDownload(dir10, items20);
                    break;
                case 20:
                    File file21 = new File(dir11);
                    downloadDir = file21;
                    if (!file21.exists()) {
                        downloadDir.mkdirs();
                    }
                    startDownload(dir11, items21);
                    break;
                case 21:

                    File file22 = new File(dir11);
                    downloadDir = file22;
                    if (!file22.exists()) {
                        downloadDir.mkdirs();
                    }
                    startDownload(dir11, items22);
                    break;
                case 22:
                    File file23 = new File(dir12);
                    downloadDir = file23;
                    if (!file23.exists()) {
                        downloadDir.mkdirs();
                    }
                    startDownload(dir12, items23);
                    break;
                case 23:

                    File file24 = new File(dir12);
                    downloadDir = file24;
                    if (!file24.exists()) {
                        downloadDir.mkdirs();
                    }
                    startDownload(dir12, items24);
                    break;
                default:
                    break;
            }
            // loadStickers runs 300 ms later on the main thread. It runs even when no download was
            // started, including for unknown names.
            new Handler(Looper.getMainLooper()).postDelayed(this::loadStickers, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is the value of Activity.RESULT_OK. Cancelled results and results with any other code
        // are ignored.
        if (resultCode == -1) {
            if (requestCode == 101) {
                if (intent != null) {
                    try {
                        Bundle extras = intent.getExtras();
                        if (extras != null) {
                            imagePath2 = extras.getString("img_uri");
                            // The dialog is shown only when isActivityResult is false and the
                            // dialog exists but is not already showing, so a repeated result does
                            // not stack dialogs.
                            if (!isActivityResult) {
                                Dialog dialog = mainDialog;
                                if (dialog != null && !dialog.isShowing()) {
                                    mainDialog.show();
                                }
                            }

                            isResultProcessStarted = false;
                        } else {
                            Toast.makeText(getApplicationContext(), activityContext.getResources().getString(StringRes.imageLoadError), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 15) {
                try {
                    Bundle extras2 = intent != null ? intent.getExtras() : null;
                    if (extras2 != null) {
                        // The crop result is applied only when isActivityResult is false.
                        // finalImagePath is stored either way.
                        finalImagePath = intent.getExtras().getString("final");
                        if (!isActivityResult) applyCropResult();
                        isResultProcessStarted = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 125) {
                // Unlike the other branches, this one has no null checks. A result without an
                // intent or without extras throws here, and no try block catches it.
                finalGalleryPath = intent.getExtras().getString("save_path");
                onSaveResult();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press closes at most one panel, checked in this order: shape list, edit tools,
        // bottom panel, then the composite panel. The activity exits only when none of them is
        // open.
        clearEditStates();
        deselectAllStickers();
        if (shapeList.getVisibility() == 0) {
            shapeList.startAnimation(fadeOutAnimation);
            shapeList.setVisibility(4);
        } else if (editToolsLayout.getVisibility() == 0) {
            editToolsLayout.startAnimation(fadeOutAnimation);
            editToolsLayout.setVisibility(4);
            mainMenuLayout.setVisibility(0);
            mainMenuLayout.startAnimation(fadeInAnimation);
        } else if (bottomPanel.getVisibility() == 0) {
            bottomPanel.startAnimation(fadeOutAnimation);
            bottomPanel.setVisibility(4);
        } else if (compositePanel.getVisibility() == 0) {

            // This mirrors the panel-closing branch of onMainItemClick case 5: the drawing layer
            // is flattened into closeIcon and the drawing views are removed. If the two copies
            // drift apart, back-press and the menu toggle will produce different results.
            Bitmap bitmap = captureView(canvasLayout2);
            Bitmap overlayImgBitmap = captureView(closeIcon);
            Bitmap background = Bitmap.createBitmap(closeIcon.getWidth(), closeIcon.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(background);
            canvas.drawBitmap(overlayImgBitmap, 0f, 0f, null);
            canvas.drawBitmap(bitmap, 0f, 0f, null);
            closeIcon.setImageBitmap(background);
            canvasLayout2.removeAllViews();
            compositePanel.startAnimation(fadeOutAnimation);
            compositePanel.setVisibility(4);
        }
        else {
            isPanelOpen = false;
            // If any items were downloaded, their list is returned to the caller with RESULT_OK.
            // Otherwise the default back behaviour runs.
            if (downloadItems != null && downloadItems.size() > 0) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("download_item_list", downloadItems);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                super.onBackPressed();
                finish();
            }
        }


    }

}

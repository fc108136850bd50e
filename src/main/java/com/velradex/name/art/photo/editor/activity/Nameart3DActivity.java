/*
 * Hosts an editor where a name item can be dragged and renamed, a photo picked from the gallery
 * goes to a segmentation listener that adds its result as a sticker, and a particle brush draws
 * over the picture. Two static fields carry state shared with other screens and the brush view:
 * isResultPending marks the brush as open and selectedTab holds the sparkle style. Name items and
 * stickers share one selection: picking a sticker clears name highlights, and highlighting a name
 * ends the sticker's edit mode. Saving draws contentLayout into a bitmap, stores it off the main
 * thread and opens the share screen.
 */
package com.velradex.name.art.photo.editor.activity;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.custom_gallery.GalleryActivity;
import com.velradex.name.art.photo.editor.media.Media;

import adapter.EditorOptionAdapter;
import app.effects.ParticleView2;
import app.gesture.MotionViewTouchListener;
import app.resources.AssetCatalog;
import app.resources.EditorCallback;
import app.resources.LayoutIds;
import app.resources.MediaStoreUtils;
import app.resources.StickerView2;
import app.resources.StringRes;
import app.resources.ViewIds;
import imaging.BitmapLoader;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The launcher's "3-D name" editor (tab 1, extra "final_name"). The first commit lacks this
 * screen; it is written from what its callers and helpers use: the launcher and share screens
 * reset isResultPending and selectedTab; Nameart3DSegmentListener cuts a picked photo out, runs
 * its reveal in the views below and hands the foreground to addSticker; ParticleView2 draws the
 * sparkle brush while isResultPending is set, in sprite set selectedTab; MotionViewTouchListener
 * drags the name and calls highlightByTag. Save and share follow the sibling editors.
 */
public class Nameart3DActivity extends BaseActivity implements EditorCallback, EditorOptionAdapter.OnDotListener {
    /** Set while the sparkle brush is open. */
    public static boolean isResultPending;
    /** The sparkle style, picked in the dots strip. */
    public static int selectedTab = 1;

    // The segmentation overlay: editLayout covers the editor while a photo is analysed, and the
    // reveal runs in rightFrame over the two previews.
    View editLayout, canvasLayout, backgroundLayout, contentLayout, rightFrame;
    ImageView undoButton, redoButton;
    Animator enterAnimator;
    /**
     * The last decoded gallery photo; each new pick replaces it.
     */
    Bitmap imageBitmap;

    private FrameLayout nameLayout, brushLayout;
    private RelativeLayout stickerLayout;
    private ImageView brushImage;
    private RecyclerView dotsList;
    /**
     * The sticker now in edit mode; null until the first sticker is added.
     */
    private StickerView2 currentSticker;
    /**
     * Holds the segmentation run and pending saves, so onDestroy can stop them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityNameart3d);
        editLayout = findViewById(ViewIds.editLayout);
        canvasLayout = findViewById(ViewIds.canvasLayout);
        backgroundLayout = findViewById(ViewIds.backgroundLayout);
        contentLayout = findViewById(ViewIds.contentLayout);
        rightFrame = findViewById(ViewIds.rightFrame);
        undoButton = findViewById(ViewIds.undoButton);
        redoButton = findViewById(ViewIds.redoButton);
        nameLayout = findViewById(ViewIds.nameLayout);
        brushLayout = findViewById(ViewIds.brushLayout);
        stickerLayout = findViewById(ViewIds.stickerContainer);
        brushImage = findViewById(ViewIds.brushImage);
        dotsList = findViewById(ViewIds.dotsList);
        dotsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The activity implements the adapter's OnDotListener, whose onDotChosen stores the pick
        // in selectedTab.
        dotsList.setAdapter(new EditorOptionAdapter(this, AssetCatalog.intIdsSecond, EditorConfig.LayoutSection.DOTS, null, null, false));

        // Inflated without attaching, so its tag and listeners are set before it joins nameLayout;
        // the tag "name" is the same one the touch listener gets, which is how highlightByTag
        // finds this item.
        View nameItem = getLayoutInflater().inflate(LayoutIds.nameart3dNameItem, nameLayout, false);
        ((TextView) nameItem.findViewById(ViewIds.nameText)).setText(getIntent().getStringExtra("final_name"));
        nameItem.setTag("name");
        nameItem.setOnTouchListener(new MotionViewTouchListener(this, "name"));
        // The handle passes this item's own TextView, so the dialog changes this item only.
        nameItem.findViewById(ViewIds.editHandle).setOnClickListener(v -> editName(nameItem.findViewById(ViewIds.nameText)));
        nameLayout.addView(nameItem);

        findViewById(ViewIds.backButton).setOnClickListener(v -> onBackPressed());
        findViewById(ViewIds.photoButton).setOnClickListener(v -> {
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra("fancy", true);
            // Request code 100 is the one onActivityResult checks before reading the picked image.
            startActivityForResult(intent, 100);
        });
        findViewById(ViewIds.brushButton).setOnClickListener(v -> toggleBrush());
        findViewById(ViewIds.saveButton).setOnClickListener(v -> save());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            // Only "img_uri" is read from the result, and the decode runs here on the main thread
            // before analysis starts.
            imageBitmap = BitmapLoader.decodeUri(this, Uri.parse(data.getStringExtra("img_uri")));
            canvasLayout.setVisibility(View.VISIBLE);
            // Observable.just emits the bitmap at once, so the listener starts right away; adding
            // the returned subscriber to disposables lets onDestroy stop it.
            disposables.add(Observable.just(imageBitmap).subscribeWith(new Nameart3DSegmentListener(this)));
        }
    }

    /** The launcher's name dialog, filled with the name; its confirm button puts the typed name on the item. */
    private void editName(TextView nameText) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.nameDialog);
        EditText input = dialog.findViewById(ViewIds.nameEditText);
        input.setText(nameText.getText());
        dialog.findViewById(ViewIds.closeButton).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(ViewIds.confirmButton).setOnClickListener(v -> {
            // Trimmed, so a name of only spaces counts as empty; the dialog then stays open with a
            // toast until a name is typed or close is tapped.
            String name = input.getText().toString().trim();
            if (name.isEmpty()) {
                Toast.makeText(this, StringRes.enterName, Toast.LENGTH_SHORT).show();
                return;
            }
            nameText.setText(name);
            dialog.dismiss();
        });
        dialog.show();
    }

    /** Adds the cut-out photo (or a drawable) as a movable sticker, as the sibling editors do. */
    void addSticker(int resId, Bitmap bitmap, String stickerType) {
        StickerView2 sticker = new StickerView2(this, stickerType);
        // Either source may be given; with both, the resource is set first and the bitmap after
        // it.
        if (resId != 0) {
            sticker.setImageResource(resId);
        }
        if (bitmap != null) {
            sticker.setBitmap(bitmap);
        }
        sticker.setStickerType(stickerType);
        sticker.setOperationListener(new StickerView2.StickerOperationListener() {
            @Override
            public void onDelete() {
                stickerLayout.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView2 view) {
                select(view);
            }

            @Override
            public void onTop(StickerView2 view) {
                select(view);
            }

            @Override
            public void onTextEdit(StickerView2 view) {
            }

            @Override
            public void onFlip(Bitmap source) {
                Matrix matrix = new Matrix();
                // A scale of -1 on x mirrors left and right, and createBitmap applies it over the
                // whole source with filtering.
                matrix.preScale(-1.0f, 1.0f);
                sticker.setFlipBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true));
            }
        });
        // -1 for both sizes is MATCH_PARENT, so each sticker spans the container and places its
        // image itself.
        stickerLayout.addView(sticker, new RelativeLayout.LayoutParams(-1, -1));
        // A new sticker becomes the selection at once, taking edit mode from the previous one.
        select(sticker);
    }

    private void select(StickerView2 sticker) {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        currentSticker = sticker;
        currentSticker.setInEdit(true);
        // A null tag matches no name item, so every name highlight is cleared while the sticker
        // just chosen stays in edit.
        highlightByTag(null);
    }

    /** Shows the selection frame and handle of the dragged item with this tag only. */
    public void highlightByTag(String tag) {
        for (int i = 0; i < nameLayout.getChildCount(); i++) {
            View item = nameLayout.getChildAt(i);
            // equals is called on the stored tag, so a null argument gives false for every item;
            // each item must therefore carry a non-null tag.
            boolean selected = item.getTag().equals(tag);
            // 0x55FFFFFF is a translucent white frame; 0 is fully transparent.
            item.findViewById(ViewIds.selectionFrame).setBackgroundColor(selected ? 0x55FFFFFF : 0);
            item.findViewById(ViewIds.editHandle).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
        // Highlighting a name ends sticker edit, so only one item looks selected at a time.
        if (tag != null && currentSticker != null) {
            currentSticker.setInEdit(false);
        }
    }

    @Override
    public void onDotChosen(int itemIndex) {
        selectedTab = itemIndex;
    }

    /** Each brush stroke hides the selections, as the sibling editors do. */
    @Override
    public void onParticleDraw() {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
    }

    /** Opens the sparkle brush, or closes it and keeps what was drawn in brushImage. */
    private void toggleBrush() {
        if (!isResultPending) {
            isResultPending = true;
            // Sized from brushLayout's current width and height, so the layout must already be
            // measured; the current sticker may be null here.
            ParticleView2 particleView = new ParticleView2(this, brushLayout.getWidth(), brushLayout.getHeight(), nameLayout, null, currentSticker);
            particleView.setInterfaceContext(this);
            brushLayout.addView(particleView);
            dotsList.setVisibility(View.VISIBLE);
        } else {
            // Closing flattens the layers: earlier strokes in brushImage are drawn first and the
            // live particle layer over them, then the layer is removed, so repeated sessions build
            // up in one bitmap.
            Bitmap strokes = Bitmap.createBitmap(brushLayout.getWidth(), brushLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(strokes);
            brushImage.draw(canvas);
            brushLayout.draw(canvas);
            brushImage.setImageBitmap(strokes);
            brushLayout.removeAllViews();
            // Cleared only after the layer is gone; while it is true, Back closes the brush
            // instead of leaving.
            isResultPending = false;
            dotsList.setVisibility(View.GONE);
        }
    }

    /** Saves the picture to the gallery and opens the share screen with it. */
    private void save() {
        // Selections are cleared before drawing so frames, handles and sticker controls do not end
        // up in the saved picture.
        highlightByTag(null);
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        // The bitmap takes contentLayout's current size, so saving needs a laid-out view.
        Bitmap picture = Bitmap.createBitmap(contentLayout.getWidth(), contentLayout.getHeight(), Bitmap.Config.ARGB_8888);
        contentLayout.draw(new Canvas(picture));
        long time = System.currentTimeMillis();
        disposables.add(Observable.fromCallable(() -> MediaStoreUtils.saveBitmap(getApplicationContext(), picture, time, disposables))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(uri -> {
                    Media media = new Media();
                    media.setPath(uri.toString());
                    media.setName(time + ".jpg");
                    Intent intent = new Intent(getApplicationContext(), ShareActivityMain.class);
                    intent.putExtra("media_object", media);
                    intent.putExtra("isFromCreations", false);
                    startActivity(intent);
                }, Throwable::printStackTrace));
    }

    @Override
    public void onBackPressed() {
        // With the brush open, Back only closes it through the closing branch of toggleBrush,
        // keeping the strokes.
        if (isResultPending) {
            toggleBrush();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}

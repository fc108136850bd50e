/*
 * Shows a photo decoded from a file path passed in the intent, with a draggable text view whose
 * content is edited in a separate screen. Edits go out through startActivityForResult and come
 * back in onActivityResult, matched by TEXT_REQUEST. Saving renders only the visible photo area,
 * text included, into a bitmap, stores it on an IO thread and opens the share screen with the
 * returned uri. All pending work sits in one CompositeDisposable that is cleared on destroy.
 */
package com.velradex.name.art.photo.editor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velradex.name.art.photo.editor.media.Media;

import app.gesture.MotionViewTouchListener;
import app.resources.LayoutIds;
import app.resources.MediaStoreUtils;
import app.resources.ViewIds;
import imaging.BitmapLoader;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Name on a photo: the gallery opens it after its 1:1 crop, with the cropped file in "save_path".
 * The first commit lacks this screen; it is written from its callers: the text comes from
 * NameOnPhotoTextActivity ("text"/"editMode" in, "final_text" out) and can be dragged over the
 * photo; save and share follow the sibling editors.
 */
public class NameOnPhotoActivity extends BaseActivity {
    /**
     * Request code matched in onActivityResult to pick out the text editor's result.
     */
    private static final int TEXT_REQUEST = 1;
    private View contentLayout;
    private ImageView photoView;
    private TextView nameText;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityNameOnPhoto);
        contentLayout = findViewById(ViewIds.contentLayout);
        nameText = findViewById(ViewIds.nameText);
        photoView = findViewById(ViewIds.photoView);
        photoView.setImageBitmap(BitmapLoader.decodeFile(getIntent().getStringExtra("save_path")));
        nameText.setOnTouchListener(new MotionViewTouchListener(this, "text"));
        // Tapping the existing text opens the editor prefilled (editMode true); the text button
        // opens it empty.
        nameText.setOnClickListener(v -> openTextEditor(true));
        findViewById(ViewIds.textButton).setOnClickListener(v -> openTextEditor(false));
        findViewById(ViewIds.backButton).setOnClickListener(v -> onBackPressed());
        findViewById(ViewIds.saveButton).setOnClickListener(v -> save());
    }

    private void openTextEditor(boolean editMode) {
        Intent intent = new Intent(this, NameOnPhotoTextActivity.class);
        intent.putExtra("editMode", editMode);
        if (editMode) {
            intent.putExtra("text", nameText.getText().toString());
        }
        startActivityForResult(intent, TEXT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor or missing data leaves the current text and its visibility as they
        // were.
        if (requestCode == TEXT_REQUEST && resultCode == RESULT_OK && data != null) {
            nameText.setText(data.getStringExtra("final_text"));
            // Made visible on every successful edit, so a returned name always shows.
            nameText.setVisibility(View.VISIBLE);
        }
    }

    /** Saves the photo as drawn, with the name on it, to the gallery and opens the share screen with it. */
    private void save() {
        // The drawable's bounds mapped through the image matrix give where the photo really sits,
        // without letterbox space; e.g. a 1000x1000 image fitted and centred in a 1080x1500 view
        // maps to 1080x1080 with top 210.
        RectF shown = new RectF(photoView.getDrawable().getBounds());
        photoView.getImageMatrix().mapRect(shown);
        Bitmap picture = Bitmap.createBitmap(Math.round(shown.width()), Math.round(shown.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        // Shifting by the photo's offset puts its top-left at the bitmap origin, so drawing the
        // whole layout keeps only the photo area, e.g. the view's rows 210 to 1290 in the example
        // above.
        canvas.translate(-shown.left, -shown.top);
        contentLayout.draw(canvas);
        // The same timestamp goes to saveBitmap and into the Media name, keeping the two in step.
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
    protected void onDestroy() {
        // Disposing pending saves stops their callbacks from opening the share screen after this
        // activity is gone.
        disposables.clear();
        super.onDestroy();
    }
}

package com.velradex.name.art.photo.editor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.application.NameArtApplication;
import com.velradex.name.art.photo.editor.media.Media;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import adapter.BrushType;
import adapter.EditorOptionAdapter;
import adapter.LayerPagerAdapter;
import image.BitmapLoader;
import overlay.EditableStickerView;
import overlay.OverlayManager;
import app.photo.backgrounds.BackgroundPickerFragment;
import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import app.resources.DownloadTaskHelper;
import app.resources.EditorCallback;
import com.velradex.name.art.photo.editor.activity.ProfileAdapter;
import app.resources.ResourceIds;
import com.velradex.name.art.photo.editor.activity.SmokeAdapter;
import app.resources.StickerView2;
import app.resources.StringRes;
import app.sticker.ui.StickerCategoryFragment;

public class GlowArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditorOptionAdapter.OnDotListener, EditableStickerView.StickerListener, EditorCallback, SmokeAdapter, BackgroundPickerFragment.Listener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener {


    private LayerPagerAdapter effectAdapter;
    private final SparseArray effectsByPosition = new SparseArray();
    private OverlayManager imageLoader;
    private View overlayView;
    private int animalIndex;
    private EditTextBackEvent textInput;
    private ProgressDialog progressDialog;
    private boolean hasSavedText;
    private ColorPickerSeekBar secondColorSeekBar;
    private ColorPickerSeekBar colorSeekBar;
    private DiscreteSeekBar sizeSeekBar;
    private SeekBar rotationXSeekBar;
    private SeekBar rotationYSeekBar;
    private int textColorProgress;
    private int textShadowColorProgress;
    private float textShadowProgress;
    private String fontPath;
    private int rotationYValue;
    private int rotationXValue;
    private int currentSlot;
    private WeakReference contextRef2;
    private int gradientPosition;
    private CardView cardView;
    ArrayList filterList;


    RecyclerView fontRecycler;
    LinearLayoutManager linearLayoutManager;
    ItemListAdapter itemListAdapter;
    private LinearLayout toolbarLayout;
    int colorIndex;
    public View overlayView2;
    int colorAlpha;

    private LinearLayout bottomLayout2;

    private StickerView2 editingSticker;



    String fontName2;
    ProfileAdapter effectController;
    LinearLayout categoryBar;

    String currentLabel;

    Bitmap bitmap;
    private ImageView previewImage2;
    EditorOptionAdapter colorAdapter;
    private RecyclerView brushRecycler;


    private int brushSize;

    private RelativeLayout stickerContainer;
    float defaultTextSize;

    SpanningLinearLayoutManager layoutManager;


    private WeakReference listenerRef;
    private final ArrayList activeEffects = new ArrayList<>();
    private final ArrayList downloadUrls = new ArrayList<>();

    private boolean busy;

    private final u7.a_2 disposables = new u7.a_2();

    private DisplayMetrics displayMetrics2;


    int layerId;
    int columns;
    int offsetX;
    int alphaValue;
    int boundsHeight;
    int boundsWidth;

    private Animation fadeOutAnimation;
    private DownloadTaskHelper.DownloadCallback downloadListener;
    private long lastSaveTime;
    private File downloadDir;
    private String frameDownloadedPath;

    /**
     * Starts at most one download at a time: while downloadListener is set, further calls do
     * nothing. onFinished clears it, so the next selection can start a new download.
     */
    private void saveImageAndShow(ArtItem artItem, int position) {
        try {
            // The dialog is made non-cancelable so the user cannot dismiss it while the background
            // step is still writing the file.
            if (downloadListener == null) {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.setMessage(appContext.getResources().getString(StringRes.default_title));
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
                downloadListener = new DownloadTaskHelper.DownloadCallback<Pair<String, Bitmap>>() {
                    @Override
                    public Pair<String, Bitmap> runInBackground() {
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapLoader.decodeStream(new URL(artItem.getUrl()).openStream(), artItem.getUrl());
                            if (!downloadDir.exists()) {
                                downloadDir.mkdirs();
                            }
                            // The local file name is the URL's last path segment, e.g.
                            // ".../frames/f12.png" gives "f12.png" in downloadDir. Two URLs with
                            // the same last segment share one file.
                            File imageFile = new File(downloadDir, artItem.getUrl().substring(artItem.getUrl().lastIndexOf("/") + 1));
                            // Any earlier copy is deleted first, so the new PNG fully replaces it
                            // rather than leaving stale bytes.
                            if (imageFile.exists()) {
                                imageFile.delete();
                            }
                            FileOutputStream fileOutputStream = null;
                            try {
                                fileOutputStream = new FileOutputStream(imageFile);
                                // The bitmap is written as PNG at quality 100. A failed write is
                                // only logged, and the file is then decoded anyway.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (fileOutputStream != null) {
                                    try {
                                        fileOutputStream.close();
                                    } catch (IOException e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            }
                            // The preview is decoded back from the written file rather than
                            // reusing the downloaded bitmap, so what is shown matches what is
                            // stored at localPath.
                            Bitmap bitmap2 = BitmapLoader.decodeFile(imageFile.getAbsolutePath());
                            frameDownloadedPath = imageFile.getAbsolutePath();
                            // The item is marked as saved with its local path before returning, so
                            // later lookups can use the file instead of the URL.
                            artItem.setCached(false);
                            artItem.setSaved(true);
                            artItem.setLocalPath(imageFile.getAbsolutePath());
                            return new Pair<>(imageFile.getAbsolutePath(), bitmap2);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure in download, write or decode yields null. onFinished
                            // then throws on result.second, and that exception is caught there.
                            return null;
                        }
                    }

                    @Override
                    public void onFinished(Pair<String, Bitmap> result) {
                        try {
                            // Cleared first, so a failed or null result still lets a new download
                            // start later. The dialog dismiss below is skipped in that case.
                            downloadListener = null;
                            if (result.second != null) {
                                previewImage2.setImageBitmap(result.second);
                            }
                            // The selection moves to the tapped position even when no bitmap came
                            // back.
                            colorAdapter.setSelected(position);
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                DownloadTaskHelper.start(downloadListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only refreshes when at least one effect is active; a failed cast or lookup is logged and
     * ignored.
     */
    private void refreshCurrentLayer() {
        try {
            if (activeEffects.size() != 0) {
                ((StickerCategoryFragment) getFragment(brushSize)).refreshSelection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the layer keyed by brushSize from both the position map and the pager adapter, and
     * returns it to the caller.
     */
    private StickerCategoryFragment removeCurrentLayer() {
        StickerCategoryFragment stickerCategoryFragment = (StickerCategoryFragment) getFragment(brushSize);
        effectsByPosition.remove(brushSize);
        effectAdapter.removeFragment((Context) contextRef2.get(), stickerCategoryFragment);
        return stickerCategoryFragment;
    }

    /**
     * Hides the cursor as well as dropping focus, because the cursor can stay visible after focus
     * is lost.
     */
    private void clearEditFocus() {
        try {
            if (textInput.hasFocus() || textInput.isCursorVisible()) {
                View view = textInput;
                if (view != null) {
                    view.clearFocus();
                    textInput.setCursorVisible(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Collects the URLs whose file name is not yet present in the folder.
    private void addMissingFiles(String folder, String[] arr) {
        try {
            // When the folder is missing, just created or empty, every URL is queued without
            // checking names.
            downloadUrls.clear();
            File dir = new File(folder);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File[] listFiles = dir.listFiles();
            if (listFiles == null || listFiles.length == 0) {
                // When the folder is missing, just created or empty, every URL is queued without
                // checking names.
                Collections.addAll(downloadUrls, arr);
                return;
            }
            boolean found = false;
            // Each URL is matched only by the text after its last "/", compared exactly with the
            // file names already in the folder. Duplicate URLs that are missing are queued once
            // each.
            for (String str : arr) {
                String substring = str.substring(str.lastIndexOf("/") + 1);
                int length = listFiles.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    } else if (listFiles[i].getName().equals(substring)) {
                        found = true;
                        break;
                    } else {
                        i++;
                    }
                }
                if (!found) {
                    downloadUrls.add(str);
                }
                // Reset for the next URL; otherwise one match would suppress every URL after it.
                found = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The output path from createFlowable is mapped to a share Uri, and the result is delivered to
     * the subscriber below. The subscription is held in disposables. Errors are ignored silently.
     */
    private void shareImage() {
        try {
            disposables.d((u7.b_2) createFlowable().l(outputPath -> buildShareUri(this, (String) outputPath)).r(h8.a_2.b()).m(t7.a_2.a()).s(new f8.a_2<Uri>() {
                @Override
                public void a() {
                }

                @Override
                public void onError(Throwable th) {
                }

                @Override
                public void d(Uri uri) {
                    try {
                        if (uri != null) {
                            // Opening the share screen is posted through the app executor with a 1
                            // delay rather than started inline from the callback.
                            NameArtApplication.getInstance().getAppExecutor().runDelayed(() -> openShareActivity(uri), 1);
                        } else {
                            Toast.makeText((Context) contextRef2.get(), getString(StringRes.share_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void e() {
                    super.e();
                }

                private void openShareActivity(Uri uri) {
                    try {
                        Media media = new Media();
                        media.setPath(uri.toString());
                        // The shared file's display name is built from lastSaveTime, e.g. 1700
                        // gives "1700.jpg".
                        media.setName(lastSaveTime + ".jpg");
                        media.setDateAdded(12L);
                        Intent intent = new Intent(getApplicationContext(), ShareActivityMain.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("media_object", media);
                        intent.putExtra("isFromCreations", false);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each category rebuilds filterList with one placeholder per asset entry, so the adapter's
     * item count matches the asset array length. Only category 0 uses the plain linear manager;
     * the others use the spanning one. Positions outside 0..9 leave the list unchanged.
     */
    private void showOptionsForCategory(final int position) {
        switch (position) {
            case 0:
                filterList.clear();
                for (int i = 0; i < AssetCatalog.pencilItems0.length; i++) {
                    filterList.add(Integer.valueOf(ResourceIds.placeholder));
                }
                fontRecycler.setLayoutManager(linearLayoutManager);
                itemListAdapter = new ItemListAdapter(getApplicationContext(), filterList, BrushType.PENSILS, AssetCatalog.pencilItems0, effectController);
                fontRecycler.setAdapter(itemListAdapter);
                return;
            case 1:
                filterList.clear();
                for (int i2 = 0; i2 < AssetCatalog.pencilItems1.length; i2++) {
                    filterList.add(Integer.valueOf(ResourceIds.placeholder));
                }
                fontRecycler.setLayoutManager(layoutManager);
                itemListAdapter = new ItemListAdapter(getApplicationContext(), filterList, BrushType.PENSILS, AssetCatalog.pencilItems1, effectController);
                fontRecycler.setAdapter(itemListAdapter);
                return;
            case 2:
                filterList.clear();
                for (int i3 = 0; i3 < AssetCatalog.pencilItems2.length; i3++) {
                    filterList.add(Integer.valueOf(ResourceIds.placeholder));
                }
                fontRecycler.setLayoutManager(layoutManager);
                itemListAdapter = new ItemListAdapter(getApplicationContext(), filterList, BrushType.PENSILS, AssetCatalog.pencilItems2, effectController);
                fontRecycler.setAdapter(itemListAdapter);
                return;
            case 3:
                filterList.clear();
                for (int i4 = 0; i4 < AssetCatalog.pencilItems3.length; i4++) {
                    filterList.add(Integer.valueOf(ResourceIds.placeholder));
                }
                fontRecycler.setLayoutManager(layoutManager);
                itemListAdapter = new ItemListAdapter(getApplicationContext(), filterList, BrushType.PENSILS, AssetCatalog.pencilItems3, effectController);
                fontRecycler.setAdapter(itemListAdapter);
                return;
            case 4:
                filterList.clear();
                for (int i5 = 0; i5 < AssetCatalog.pencilItems4.length; i5++) {
                    filterList.add(Integer.valueOf(ResourceIds.placeholder));
                }
                fontRecycler.setLayoutManager(layoutManager);
                itemListAdapter = new ItemListAdapter(getApplicationContext(), filterList, BrushType.PENSILS, AssetCatalog.pencilItems4, effectController);
                fontRecycler.setAdapter(itemListAdapter);
                return;
            case 5:
                filterList.clear();
                for (int i6 = 0; i6 < AssetCatalog.pencilItems5.length; i6++) {
                    filterList.add(ResourceIds.placeholder);
                }
                fontRecycler.setLayoutManager(layoutManager);
                itemListAdapter = new ItemListAdapter(getApplicationContext(), filterList, BrushType.PENSILS, AssetCatalog.pencilItems5, effectController);
                fontRecycler.setAdapter(itemListAdapter);
                return;
            case 6:
                filterList.clear();
                for (int i7 = 0; i7 < AssetCatalog.pencilItems6.length; i7++) {
                    filterList.add(ResourceIds.placeholder);
                }
                fontRecycler.setLayoutManager(layoutManager);
                itemListAdapter = new ItemListAdapter(getApplicationContext(), filterList, BrushType.PENSILS, AssetCatalog.pencilItems6, effectController);
                fontRecycler.setAdapter(itemListAdapter);
                return;
            case 7:
                filterList.clear();
                for (int i8 = 0; i8 < AssetCatalog.pencilItems7.length; i8++) {
                    filterList.add(Integer.valueOf(ResourceIds.placeholder));
                }
                fontRecycler.setLayoutManager(layoutManager);
                fontRecycler.setLayoutManager(layoutManager);
                itemListAdapter = new ItemListAdapter(getApplicationContext(), filterList, BrushType.PENSILS, AssetCatalog.pencilItems7, effectController);
                fontRecycler.setAdapter(itemListAdapter);
                return;
            case 8:
                filterList.clear();
                for (int i9 = 0; i9 < AssetCatalog.pencilItems8.length; i9++) {
                    filterList.add(Integer.valueOf(ResourceIds.placeholder));
                }
                fontRecycler.setLayoutManager(layoutManager);
                itemListAdapter = new ItemListAdapter(getApplicationContext(), filterList, BrushType.PENSILS, AssetCatalog.pencilItems8, effectController);
                fontRecycler.setAdapter(itemListAdapter);
                return;
            case 9:
                filterList.clear();
                for (int i10 = 0; i10 < AssetCatalog.pencilItems9.length; i10++) {
                    filterList.add(Integer.valueOf(ResourceIds.placeholder));
                }
                fontRecycler.setLayoutManager(layoutManager);
                itemListAdapter = new ItemListAdapter(getApplicationContext(), filterList, BrushType.PENSILS, AssetCatalog.pencilItems9, effectController);
                fontRecycler.setAdapter(itemListAdapter);
                return;
            default:
        }
    }

    /**
     * The fragment is stored under brushSize + 1 before the counter is incremented. brushSize
     * therefore always keys the most recently added layer, which is what removeCurrentLayer and
     * refreshCurrentLayer read.
     */
    private void addLayer(final StickerCategoryFragment stickerCategoryFragment) {
        try {
            effectAdapter.addFragment(stickerCategoryFragment, appContext.getResources().getString(StringRes.default_title));
            effectsByPosition.put(brushSize + 1, stickerCategoryFragment);
            brushSize++;
            // The listener comes from a weak reference and is whatever that reference holds at
            // this moment.
            stickerCategoryFragment.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) listenerRef.get());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only one sticker is in edit mode at a time: the previous one is switched off before the new
     * one is switched on.
     */
    private void setEditingText(StickerView2 stickerView2) {
        try {
            if (editingSticker != null) {
                editingSticker.setInEdit(false);
            }
            editingSticker = stickerView2;
            editingSticker.setInEdit(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies every text property from the given model into imageLoader, then applies the text.
     */
    private void applyTextModel(final OverlayManager overlayManager, String text) {
        try {
            imageLoader.setText(text);
            imageLoader.setFontFile(overlayManager.getFontFile());
            imageLoader.setTextColor(overlayManager.getTextColor());
            imageLoader.setOutlineColor(overlayManager.getOutlineColor());
            imageLoader.setAlpha(overlayManager.getAlpha());
            imageLoader.setShadowColor(overlayManager.getShadowColor());
            imageLoader.setShadowRadius(overlayManager.getShadowRadius());
            imageLoader.setFontId(overlayManager.getFontId());
            imageLoader.setLetterSpacing(overlayManager.getLetterSpacing());
            imageLoader.setLineSpacing(overlayManager.getLineSpacing());
            imageLoader.setRotation(overlayManager.getRotation());
            imageLoader.setScaleX(overlayManager.getScaleX());
            imageLoader.setScaleY(overlayManager.getScaleY());
            imageLoader.setPaddingLeft(overlayManager.getPaddingLeft());
            imageLoader.setPaddingTop(overlayManager.getPaddingTop());
            currentSlot = overlayManager.getTextPosition();
            gradientPosition = overlayManager.getGradientPosition();
            imageLoader.setFontSize(overlayManager.getFontSize());
            imageLoader.setTextPosition(currentSlot);
            imageLoader.setGradientPosition(gradientPosition);
            imageLoader.setOpacity(overlayManager.getOpacity());
            imageLoader.setRotationAngle(defaultTextSize);
            imageLoader.setDisplayText(overlayManager.getDisplayText());
            imageLoader.setMaxLines(overlayManager.getMaxLines());
            imageLoader.setShadowOffsetX(overlayManager.getShadowOffsetX());
            imageLoader.setShadowOffsetY(overlayManager.getShadowOffsetY());
            imageLoader.setShadowBlur(overlayManager.getShadowBlur());
            imageLoader.setCurve(overlayManager.getCurve());
            imageLoader.setStroke(overlayManager.getStroke());
            imageLoader.setSuffix(overlayManager.getSuffix());
            imageLoader.setPrefix(overlayManager.getPrefix());
            imageLoader.setLabel(overlayManager.getLabel());
            // After a saved text is restored, the model is attached to the last child of the
            // container, which must be an EditableStickerView. The flag is reset so this happens
            // once.
            if (hasSavedText) {
                ((EditableStickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1)).setOverlay(imageLoader, false);
                ((EditableStickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1)).setBorderVisibility(true);
                hasSavedText = false;
            }
            // Every sticker view is then redrawn from its own overlay so shared settings take
            // effect.
            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = stickerContainer.getChildAt(i);
                if (childAt instanceof EditableStickerView) {
                    ((EditableStickerView) childAt).refreshOverlay(((EditableStickerView) childAt).overlay);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the selected sticker's stored settings into the fields and seek bars before animating
     * it.
     */
    private void rotateSelectedView(final View view) {
        try {
            categoryBar.setVisibility(View.VISIBLE);
            currentSlot = ((EditableStickerView) view).getFontPosition();
            gradientPosition = ((EditableStickerView) view).getGradientPosition();
            textColorProgress = ((EditableStickerView) view).getTextColorSeekBarProgress();
            textShadowColorProgress = ((EditableStickerView) view).getTextShadowColorSeekBarProgress();
            textShadowProgress = ((EditableStickerView) view).getTextShadowProg();
            rotationYValue = ((EditableStickerView) view).getRotationYValue();
            rotationXValue = ((EditableStickerView) view).getRotationXValue();
            fontPath = ((EditableStickerView) view).getText();
            // The rotation seek bars are offset by 180 so that 180 means no rotation.
            if (rotationYValue == 0) {
                rotationYValue = 180;
            } else {
                rotationYValue += 180;
            }
            if (rotationXValue == 0) {
                rotationXValue = 180;
            } else {
                rotationXValue += 180;
            }
            rotationYSeekBar.setProgress(rotationYValue);
            rotationXSeekBar.setProgress(rotationXValue);
            // The animation is posted 50 ms later so it runs after the seek bar updates above.
            new Handler(Looper.getMainLooper()).postDelayed(() -> animateRotation(view), 50L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets imageLoader to the default text style, then adds a new sticker view using it.
     */
    private void addTextLayer(final String text, final float f, final float f2, final int fontSize, final int opacity) {
        try {
            // Counted before the new view is added, so the loop below runs once per sticker that
            // already existed.
            int childCount = stickerContainer.getChildCount();
            imageLoader.setText(text);
            imageLoader.setFontFile("designfont1.otf");
            imageLoader.setTextColor(-1);
            imageLoader.setOutlineColor(1791);
            imageLoader.setAlpha(255);
            imageLoader.setShadowColor(-16777109);
            imageLoader.setShadowRadius(1);
            imageLoader.setFontId(107);
            imageLoader.setLetterSpacing("0");
            imageLoader.setLineSpacing(0);
            imageLoader.setRotation(0);
            imageLoader.setScaleX(f);
            imageLoader.setScaleY(f2);
            imageLoader.setPaddingLeft(2);
            imageLoader.setPaddingTop(2);
            currentSlot = 0;
            gradientPosition = -1;
            imageLoader.setFontSize(fontSize);
            imageLoader.setTextPosition(currentSlot);
            imageLoader.setGradientPosition(gradientPosition);
            imageLoader.setOpacity(opacity);
            imageLoader.setRotationAngle(0.0f);
            imageLoader.setDisplayText("TEXT");
            imageLoader.setMaxLines(4);
            imageLoader.setShadowOffsetX(0);
            imageLoader.setShadowOffsetY(0);
            imageLoader.setShadowBlur(0);
            imageLoader.setCurve(0);
            imageLoader.setStroke(0);
            imageLoader.setSuffix("");
            imageLoader.setPrefix("");
            imageLoader.setLabel("");
            EditableStickerView editableStickerView = new EditableStickerView(getApplicationContext());
            if (imageLoader != null) {
                editableStickerView.setOverlay(imageLoader, false);
            }
            // A fresh id is generated so each added sticker view can be told apart within the
            // container.
            editableStickerView.setId(View.generateViewId());
            editableStickerView.setScale(1.0f, 1.0f);
            editableStickerView.setStickerListener(this);
            // The new sticker starts without its border; editing shows it later.
            editableStickerView.setBorderVisibility(false);
            stickerContainer.addView(editableStickerView);
            // The defaults just applied are mirrored into the activity fields, keeping them in
            // step with the new sticker.
            layerId = imageLoader.getTextColor();
            boundsWidth = imageLoader.getShadowColor();
            boundsHeight = imageLoader.getShadowRadius();
            offsetX = imageLoader.getPaddingTop();
            columns = imageLoader.getPaddingLeft();
            alphaValue = imageLoader.getAlpha();
            fontName2 = imageLoader.getLetterSpacing();
            colorIndex = imageLoader.getRotation();
            colorAlpha = imageLoader.getLineSpacing();
            // The controls are reset to the same values as the new text: color 1791 and font 107
            // match the setters above.
            sizeSeekBar.setProgress(1);
            rotationXSeekBar.setProgress(0);
            rotationYSeekBar.setProgress(0);
            colorSeekBar.setProgress(1791);
            secondColorSeekBar.setProgress(107);
            for (int i = 0; i < childCount; i++) {
                editableStickerView.setTextFontPosition(currentSlot);
                editableStickerView.setGradientPosition(gradientPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

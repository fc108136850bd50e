package com.velradex.name.art.photo.editor.activity;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.resources.ActivityCallback;
import app.resources.EditorCallback;
import app.sticker.ui.StickerCategoryFragment;
import adapter.EditorOptionAdapter;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import sticker.EditableStickerView;
import sticker.FontPickerDialog;
import sticker.OverlayManager;

public class NameArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, EditorCallback, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener {

    private SeekBar rotationXSeekBar;
    private SeekBar opacitySeekBar2;
    private int textColorProgress;
    private int alphaProgress;
    private float textShadowProgress;
    private String currentText2;
    Animator animator;
    private int rotationYValue;
    private int rotationXValue;
    ConstraintLayout rootLayout2;
    private RelativeLayout stickerContainer;
    LinearLayout bottomToolbar;
    Bitmap edtImage;
    private boolean borderPending;
    private OverlayManager currentTextInfo;
    private int fontPosition;
    private int gradientPosition;
    float opacityValue;

    class BackgroundBlurTask extends AsyncTask<String, String, Bitmap> {

        private final int blurLevel;

        BackgroundBlurTask(int blurLevel) {
            this.blurLevel = blurLevel;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // A level of zero reuses the source bitmap as is instead of blurring it. The result
            // goes into a shared field and the task returns null, so the post-execute step reads
            // that field rather than its argument.
            if (blurLevel == 0)
                blurredBackground = sourceBitmap2;
            else
                blurredBackground = blurBitmap(sourceBitmap2, 0.3f, blurLevel);
            return null;
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the UI thread after the background work, so the blurred bitmap is always
            // assigned before it is drawn.
            canvasLayout.setBackgroundDrawable(new BitmapDrawable(blurredBackground));
        }
    }





    private void applyTextState(OverlayManager textView, String sticker) {

        // Failures are printed and swallowed, so a partial copy can be left in the current text
        // info.
        try {

            currentTextInfo.setText(sticker);
            currentTextInfo.setFontName(textView.getFontName());
            currentTextInfo.setTextColor(textView.getTextColor());
            currentTextInfo.setTextAlpha(textView.getTextAlpha());
            currentTextInfo.setShadowColor(textView.getShadowColor());
            currentTextInfo.setShadowRadius(textView.getShadowRadius());
            currentTextInfo.setShadowDx(textView.getShadowDx());
            currentTextInfo.setShadowDy(textView.getShadowDy());
            currentTextInfo.setBackgroundColor(textView.getBackgroundColor());
            currentTextInfo.setBackgroundAlpha(textView.getBackgroundAlpha());
            currentTextInfo.setBackgroundDrawable(textView.getBackgroundDrawable());
            currentTextInfo.setPositionX(textView.getPositionX());
            currentTextInfo.setPositionY(textView.getPositionY());
            currentTextInfo.setWidth(textView.getWidth());
            currentTextInfo.setHeight(textView.getHeight());
            // Font and gradient indexes are also kept in activity fields so later picks start from
            // the edited sticker's values.
            fontPosition = textView.getFontPosition();
            gradientPosition = textView.getGradientPosition();
            currentTextInfo.setTextSize(textView.getTextSize());
            currentTextInfo.setFontPosition(fontPosition);
            currentTextInfo.setGradientPosition(gradientPosition);
            currentTextInfo.setGradientColor(textView.getGradientColor());
            // Opacity comes from the activity's current value, not from the source view, so an
            // unmoved opacity slider carries its last value onto this text.
            currentTextInfo.setOpacity(opacityValue);
            currentTextInfo.setRotation(textView.getRotation());
            currentTextInfo.setLetterSpacing(textView.getLetterSpacing());
            currentTextInfo.setBold(textView.getBold());
            currentTextInfo.setItalic(textView.getItalic());
            currentTextInfo.setUnderline(textView.getUnderline());
            currentTextInfo.setTextColorProgress(textView.getTextColorProgress());
            currentTextInfo.setShadowColorProgress(textView.getShadowColorProgress());
            currentTextInfo.setShadowProgress(textView.getShadowProgress());
            currentTextInfo.setRotationY(textView.getRotationY());
            currentTextInfo.setRotationX(textView.getRotationX());

            if (borderPending) {

                ((EditableStickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1)).setTextInfo(currentTextInfo, false);
                ((EditableStickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1)).setBorderVisibility(true);
                // The flag is cleared so only the first state update after it is set gives that
                // sticker its text info and border.
                borderPending = false;
            }


            // Every sticker re-applies its own stored state after the update, not just the one
            // that changed; children of other view types are skipped.
            for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                View view = stickerContainer.getChildAt(i);
                if (view instanceof EditableStickerView)
                    ((EditableStickerView) view).applyState(((EditableStickerView) view).state);
            }


        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    private void loadViewSettings(View textView) {



        // The view is cast to EditableStickerView without a check; any failure is only printed and
        // leaves the fields partly updated.
        try {

            bottomToolbar.setVisibility(View.VISIBLE);


            fontPosition = ((EditableStickerView) textView).getFontPosition();
            gradientPosition = ((EditableStickerView) textView).getGradientPosition();
            textColorProgress = ((EditableStickerView) textView).getTextColorSeekBarProgress();
            alphaProgress = ((EditableStickerView) textView).getTextShadowColorSeekBarProgress();
            textShadowProgress = ((EditableStickerView) textView).getTextShadowProg();
            rotationYValue = ((EditableStickerView) textView).getRotationYValue();
            rotationXValue = ((EditableStickerView) textView).getRotationXValue();
            currentText2=((EditableStickerView) textView).getText();

            // Rotation seek bars are centred at 180
            if(rotationYValue==0){
                rotationYValue=180;
            }else {
                // Stored offsets are shifted by 180 so the seek bar's midpoint means no rotation;
                // for example a stored -30 becomes progress 150 and 45 becomes 225. The zero
                // branch gives the same result as this one.
                rotationYValue=180+rotationYValue;
            }
            if(rotationXValue==0){
                rotationXValue=180;
            }else {
                rotationXValue=180+rotationXValue;
            }

            opacitySeekBar2.setProgress(rotationYValue);
            rotationXSeekBar.setProgress(rotationXValue);

            // Slider sync is deferred 100 ms on the main looper after the rotation bars are set,
            // so it runs once the current layout pass is done. It captures the passed view, which
            // may no longer be selected when it fires.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                syncSliders(textView);
            }, 100);


        } catch (Exception e) {

            e.printStackTrace();
        }
    }


}

/*
 * Moves the save flow on by one letter after the current letter's capture has been added to the
 * activity's bitmap list. On completion it recolours finalName so the next letter stands out, and
 * loads that letter's preview image and mask from either the bundled drawable arrays or the
 * scanned file lists. It then advances splitIndex, clears effectPending and redraws the masked
 * photo through renderResult, keeping the user's current gesture matrix.
 */
package com.velradex.name.art.photo.editor.activity;

import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.velradex.name.art.photo.editor.EditorConfig;

import io.reactivex.observers.DisposableObserver;

class LetterStepObserver extends DisposableObserver {
    final TextActivity host;

    LetterStepObserver(TextActivity activity) {
        this.host = activity;
    }

    @Override
    public void onComplete() {
        try {
            this.host.progressDialog.dismiss();
            // splitIndex is one past the letter just saved, so it indexes the next letter. With
            // finalName "ABC", after the first save it is 1, currentChar becomes 'B' and the text
            // splits into "A", "B" and "C".
            this.host.currentChar = this.host.finalName.charAt(this.host.splitIndex);
            SpannableString spannableString = new SpannableString(this.host.finalName.substring(0, this.host.splitIndex));
            spannableString.setSpan(new ForegroundColorSpan(-1), 0, spannableString.length(), 0);
            SpannableString spannableString2 = new SpannableString(this.host.finalName.substring(this.host.splitIndex, this.host.splitIndex + 1));
            spannableString2.setSpan(new ForegroundColorSpan(-16711936), 0, spannableString2.length(), 0);
            SpannableString spannableString3 = new SpannableString(this.host.finalName.substring(this.host.splitIndex + 1));
            spannableString3.setSpan(new ForegroundColorSpan(-1), 0, spannableString3.length(), 0);
            this.host.textView.setText(TextUtils.concat(spannableString, spannableString2, spannableString3));
            this.host.lastChar = this.host.currentChar;
            // 'A' maps to index 0 and 'B' to 1. The scanned file lists must therefore hold one
            // entry per letter in alphabet order.
            this.host.charIndex = this.host.lastChar - 65;
            // drawableIds is set only for style position 0; every other position reads the file
            // lists filled in TextActivity.onCreate.
            if (this.host.drawableIds != null) {
                this.host.mainImage.setImageResource(this.host.drawableIds[this.host.charIndex]);
                this.host.sourceBitmap = BitmapFactory.decodeResource(this.host.getResources(), this.host.fullDrawableIds[this.host.charIndex]);
            } else {
                if (this.host.filePaths != null) {
                    this.host.photoBitmap = BitmapFactory.decodeFile((String) this.host.filePaths.get(this.host.charIndex));
                    this.host.mainImage.setImageBitmap(this.host.photoBitmap);
                }
                if (this.host.maskPaths != null) {
                    this.host.sourceBitmap = BitmapFactory.decodeFile((String) this.host.maskPaths.get(this.host.charIndex));
                }
            }
            this.host.splitIndex++;
            // With splitIndex above 1 and effectPending false, renderResult keeps the existing
            // touch matrix instead of refitting the photo to cover the mask.
            this.host.effectPending = false;
            this.host.renderResult(this.host.sourceBitmap, this.host.backgroundView, this.host.touchListener.getMatrix(), this.host.resultBitmap, EditorConfig.backgroundBitmap, EditorConfig.isPremium);
            this.host.saveButton.setClickable(true);
            this.host.saveButton.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.host.progressDialog.show();
    }

    @Override
    public void onError(Throwable th) {
        th.printStackTrace();
        this.host.progressDialog.dismiss();
        this.host.saveButton.setClickable(true);
        this.host.saveButton.setEnabled(true);
    }

    @Override
    public void onNext(Object o) {
        handleResult((String) o);
    }

    public void handleResult(String str) {

    }

}

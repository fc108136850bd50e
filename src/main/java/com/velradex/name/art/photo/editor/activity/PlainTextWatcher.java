package com.velradex.name.art.photo.editor.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.util.Objects;

/**
 * Copies the search field text into selectedFontName on every change, and into currentTitle only
 * when it is non-empty.
 */
class PlainTextWatcher implements TextWatcher {
    final LauncherInitializer initializer;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This method is called to notify you that, within s, the count characters beginning at start are about to be replaced by new text with length after.
        // It is an error to attempt to make changes to s from this callback.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This method is called to notify you that, within s, the count characters beginning at start have just replaced old text that had length before.
        // It is an error to attempt to make changes to s from this callback.
        this.initializer.launcherActivity.selectedFontName = Objects.requireNonNull(initializer.launcherActivity.searchInput.getText()).toString();
        try {
            // Clearing the field leaves currentTitle holding the last non-empty value.
            if (!TextUtils.isEmpty(this.initializer.launcherActivity.selectedFontName)) {
                this.initializer.launcherActivity.currentTitle = this.initializer.launcherActivity.selectedFontName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This method is called to notify you that, somewhere within s, the text has been changed.
        // It is legitimate to make further changes to s from this callback, but be careful not to get yourself into an infinite loop, because any changes you make will cause this method to be called again recursively.
        // (You are not told where the change took place because other afterTextChanged() methods may already have made other changes and invalidated the offsets. But if you need to know here, you can use setSpan() in onTextChanged() to mark your place and then look up from here where the span ended up.
    }

    PlainTextWatcher(LauncherInitializer initializer) {
        this.initializer = initializer;
    }
}

/*
 * Copies the launcher's name field into selectedFontName on every text change and, when the text
 * is non-empty, stores an upper-cased copy as currentTitle.
 */
package com.velradex.name.art.photo.editor.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.util.Objects;

class UppercaseTextWatcher implements TextWatcher {
    final LauncherInitializer initializer;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The text is read from the field rather than from the callback argument, and
        // requireNonNull throws if the field returns null.
        this.initializer.launcherActivity.selectedFontName = Objects.requireNonNull(initializer.launcherActivity.nameEditText.getText()).toString();
        try {
            if (!TextUtils.isEmpty(this.initializer.launcherActivity.selectedFontName)) {
                // Clearing the field leaves currentTitle at its last non-empty value. For "anna"
                // it becomes "ANNA", upper-cased with the default locale.
                this.initializer.launcherActivity.currentTitle = this.initializer.launcherActivity.selectedFontName.toUpperCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    UppercaseTextWatcher(LauncherInitializer initializer) {
        this.initializer = initializer;
    }
}

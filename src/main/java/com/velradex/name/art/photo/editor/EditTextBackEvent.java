/*
 * Edit text that reports the Back key to a listener before the soft keyboard handles it.
 */
package com.velradex.name.art.photo.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextBackEvent extends AppCompatEditText {
    BackListener listener;

    public interface BackListener {
        void onBack(boolean z);
    }

    @Override
    public boolean onKeyPreIme(int i, KeyEvent event) {
        // Fires only when Back is released; setKeyEvent must have set listener first, or this
        // throws NullPointerException. The event is then passed on through dispatchKeyEvent.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            listener.onBack(false);
        }
        return super.dispatchKeyEvent(event);
    }

    public EditTextBackEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyEvent(BackListener listener2) {
        this.listener = listener2;
    }
}

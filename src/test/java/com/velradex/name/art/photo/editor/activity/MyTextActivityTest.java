/*
 * A Robolectric test opens the text-entry screen, types a name, taps done, and checks that the
 * screen is finishing with RESULT_OK.
 */
package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.velradex.name.art.photo.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyTextActivityTest {

    @Test
    public void doneClosesWithOk() {
        MyTextActivity activity = Robolectric.buildActivity(MyTextActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.text_enter)).setText("Ann");
        activity.findViewById(R.id.done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}

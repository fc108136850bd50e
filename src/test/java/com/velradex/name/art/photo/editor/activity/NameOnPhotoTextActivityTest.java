/*
 * Robolectric tests for the text screen used by the photo editor. In edit mode its input is
 * prefilled from "text", and done returns the typed text under "final_text" with the edit-mode
 * flag. Blank input keeps the screen open.
 */
package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class NameOnPhotoTextActivityTest {

    /** Opened as NameOnPhotoActivity does to edit its text. */
    @Test
    public void editedTextIsReturned() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NameOnPhotoTextActivity.class)
                .putExtra("editMode", true).putExtra("text", "Ann");
        NameOnPhotoTextActivity activity = Robolectric.buildActivity(NameOnPhotoTextActivity.class, intent).setup().get();
        EditText input = activity.findViewById(ViewIds.textInput);
        assertEquals("Ann", input.getText().toString());
        input.setText(" Ann Lee");
        activity.findViewById(ViewIds.doneButton).performClick();
        // This runs main-looper tasks due within 500 ms, so any delayed work posted by the done
        // click happens before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The leading space survives, so the returned text is not trimmed even though blank text
        // is refused.
        assertEquals(" Ann Lee", shadowOf(activity).getResultIntent().getStringExtra("final_text"));
        // The edit-mode flag must be echoed back. A default of false makes a missing extra fail
        // the test.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("editMode", false));
    }

    @Test
    public void blankTextIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NameOnPhotoTextActivity.class).putExtra("editMode", false);
        NameOnPhotoTextActivity activity = Robolectric.buildActivity(NameOnPhotoTextActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(ViewIds.textInput)).setText("   ");
        activity.findViewById(ViewIds.doneButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Three spaces count as blank, so after the same wait the screen must still be open.
        assertFalse(activity.isFinishing());
    }
}

/*
 * Robolectric tests for the name-on-photo editor, opened with the path of a PNG under "save_path".
 * They check that text returned by the text screen appears on the name, that two fingers do not
 * drag the name, and that save reaches the share screen. fingers builds multi-pointer touch events
 * by hand, because the simple MotionEvent.obtain overloads carry only one pointer.
 */
package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class NameOnPhotoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opened as GalleryActivity does after its crop, with "save_path". */
    private NameOnPhotoActivity open() throws Exception {
        Intent intent = new Intent(app, NameOnPhotoActivity.class)
                .putExtra("save_path", VisitingCardActivityTest.png(app, "crop.png").getAbsolutePath());
        return Robolectric.buildActivity(NameOnPhotoActivity.class, intent).setup().get();
    }

    @Test
    public void textFromTheTextScreenIsShownOnThePhoto() throws Exception {
        NameOnPhotoActivity activity = open();
        activity.findViewById(ViewIds.textButton).performClick();
        ShadowActivity.IntentForResult text = VisitingCardActivityTest.startedForResult(activity);
        assertEquals(NameOnPhotoTextActivity.class.getName(), text.intent.getComponent().getClassName());
        // The default of true means the assertion also fails if the extra is missing, so the text
        // screen must be told explicitly that it is not editing.
        assertFalse(text.intent.getBooleanExtra("editMode", true));

        // The result is delivered against the same intent, as if the text screen returned the
        // typed text under "final_text".
        shadowOf(activity).receiveResult(text.intent, Activity.RESULT_OK, new Intent().putExtra("final_text", "Ann"));
        assertEquals("Ann", ((TextView) activity.findViewById(ViewIds.nameText)).getText().toString());
    }

    private static MotionEvent fingers(int action, float... xs) {
        // Pointer i gets id i, an x from xs, a fixed y of 10 and full pressure, so all fingers lie
        // on one horizontal line.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = 10;
            at[i].pressure = 1;
        }
        // The remaining arguments set down and event time to 0, no meta or button state, precision
        // 1, device 0, and no edge flags, source or flags.
        return MotionEvent.obtain(0, 0, action, xs.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** While two fingers are down on the name, moving them does not drag it. */
    @Test
    public void twoFingersOnTheNameDoNotDragIt() throws Exception {
        View name = open().findViewById(ViewIds.nameText);
        name.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 10));
        // Pointer index 1 is shifted into the action so the event reads as the second finger going
        // down. ACTION_POINTER_DOWN (5) with a shift of 8 gives 5 | 256 = 261.
        name.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 40));
        // Both fingers move 20 px to the right. A drag would shift the name, so translationX must
        // stay exactly 0.
        name.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 30, 60));
        assertEquals(0, name.getTranslationX(), 0);
    }

    @Test
    public void saveOpensTheShareScreen() throws Exception {
        NameOnPhotoActivity activity = open();
        assertNotNull(VisitingCardActivityTest.saveAndWaitForShare(app, activity).getParcelableExtra("media_object"));
    }
}

/*
 * Schedules actions through one Handler bound to the main Looper, so callers on any thread can
 * queue UI work.
 */
package com.velradex.name.art.photo.editor.application;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a screen's next step (opening the share screen, the gallery) on the main thread.
 */
public class TaskRunner {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Runs {@code action} on the main thread after {@code delayMillis}. */
    public void run(Runnable action, int delayMillis) {
        // Even with a delay of 0 the action runs later from the queue, never inside this call.
        handler.postDelayed(action, delayMillis);
    }
}

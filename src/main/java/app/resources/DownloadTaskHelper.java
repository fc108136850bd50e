/*
 * Runs each callback's background work on one shared worker thread in submission order, then posts
 * the result to the main looper for onPostExecute.
 */
package app.resources;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs the screens' downloads off the main thread, one at a time (several of them write the same
 * temporary file), and hands each result back on the main thread.
 */
public final class DownloadTaskHelper {

    /**
     * A single thread, so a second download waits until the first has finished.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DownloadTaskHelper() {
    }

    /** The work of one download: {@code doInBackground} on the worker, its result to {@code onPostExecute}. */
    public interface DownloadCallback<T> {
        T doInBackground();

        void onPostExecute(Object result);
    }

    public static void execute(DownloadCallback<?> callback) {
        EXECUTOR.execute(() -> {
            // If this throws, onPostExecute is not called for that task.
            Object result = callback.doInBackground();
            // The result reaches the callback on the main thread, after any earlier posts.
            MAIN.post(() -> callback.onPostExecute(result));
        });
    }
}

/*
 * A Fragment base that gives subclasses a close hook.
 */
package picker;

import androidx.fragment.app.Fragment;

/**
 * A full-screen page shown over the picker; back closes it.
 */
public class ContentFragment extends Fragment {

    /** Closes the page, then runs {@code onClosed}. */
    public void close(Runnable onClosed) {
        // Runs the callback at once on the calling thread; the fragment itself is not removed
        // here.
        onClosed.run();
    }
}

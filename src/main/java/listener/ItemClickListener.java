/*
 * A callback that reports a tapped view together with the position its caller passes.
 */
package listener;

import android.view.View;

/**
 * Stand-in: the first commit lacks this interface. CropRatioAdapter reports a tapped ratio chip
 * through it.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}

/*
 * Exposes the progress bar's view id as a writable static field.
 */
package app.resources;

import com.velradex.name.art.photo.editor.R;

/**
 * View ids read under this holder's name (SplashActivity), in the style of ViewIds.
 */
public abstract class Ids {
    public static int progress_bar = R.id.progress_bar;
}

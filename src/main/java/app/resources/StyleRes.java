/*
 * Exposes dialog theme and animation style ids as writable static fields.
 */
package app.resources;

import com.velradex.name.art.photo.editor.R;

/**
 * Dialog themes and window-animation styles read by name.
 * Each field holds the id of the resource of the same name (file resources: the name in lower case with
 * underscores). The fields are not final, like those of the other holders here.
 */
public abstract class StyleRes {
    /**
     * dialog_animation and dialogAnimation name two different style resources, as do
     * full_screen_dialog and fullScreenDialog and the two loading themes, so use the field whose
     * resource you mean.
     */
    public static int dialog_animation = R.style.dialog_animation;
    public static int dialogAnimation = R.style.dialogAnimation;
    public static int dialogTheme = R.style.dialogTheme;
    public static int firstDialogTheme = R.style.firstDialogTheme;
    public static int full_screen_dialog = R.style.full_screen_dialog;
    public static int fullScreenDialog = R.style.fullScreenDialog;
    public static int help_dialog_animation = R.style.help_dialog_animation;
    public static int loading_dialog_theme = R.style.loading_dialog_theme;
    public static int loadingDialogTheme = R.style.loadingDialogTheme;
    public static int PauseDialogAnimation = R.style.PauseDialogAnimation;
    public static int secondDialogTheme = R.style.secondDialogTheme;
}

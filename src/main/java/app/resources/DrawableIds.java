/*
 * Exposes four drawable ids as writable static fields: the horizontal and vertical icons and the
 * even and odd tab backgrounds.
 */
package app.resources;

import com.velradex.name.art.photo.editor.R;

/**
 * Drawables read by name.
 * Each field holds the id of the resource of the same name (file resources: the name in lower case with
 * underscores). The fields are not final, like those of the other holders here.
 */
public abstract class DrawableIds {
    public static int horizontalIcon = R.drawable.horizontal_icon;
    public static int tabBackgroundEven = R.drawable.tab_background_even;
    public static int tabBackgroundOdd = R.drawable.tab_background_odd;
    public static int verticalIcon = R.drawable.vertical_icon;
}

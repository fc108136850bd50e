/*
 * Maps animation resources to static int fields so that code can refer to them through this
 * holder.
 */
package app.resources;

import com.velradex.name.art.photo.editor.R;

/**
 * View animations read by name.
 * Each field holds the id of the resource of the same name (file resources: the name in lower case with
 * underscores). The fields are not final, like those of the other holders here.
 */
public abstract class AnimRes {
    /**
     * The fields are static and writable, so an assignment anywhere changes what every later
     * reader gets.
     */
    public static int activityEnter = R.anim.activity_enter;
    public static int activityExit = R.anim.activity_exit;
    /**
     * ad_enter and adEnter hold the same id, as do button_press and buttonPress, fade_in and
     * fadeIn, and the slide pairs. Each is a separate field, so assigning one leaves its twin
     * unchanged.
     */
    public static int ad_enter = R.anim.ad_enter;
    public static int adEnter = R.anim.ad_enter;
    public static int banner_appear = R.anim.banner_appear;
    public static int banner_enter = R.anim.banner_enter;
    public static int button_press = R.anim.button_press;
    /**
     * buttonClick points at a different resource from buttonPress.
     */
    public static int buttonClick = R.anim.button_click;
    public static int buttonPress = R.anim.button_press;
    public static int click = R.anim.click;
    public static int fade = R.anim.fade;
    public static int fade_in = R.anim.fade_in;
    public static int fadeIn = R.anim.fade_in;
    public static int fadeOut = R.anim.fade_out;
    public static int icon_blink = R.anim.icon_blink;
    public static int itemSelected = R.anim.item_selected;
    public static int panelHide = R.anim.panel_hide;
    public static int panelShow = R.anim.panel_show;
    public static int slide = R.anim.slide;
    public static int slide_down = R.anim.slide_down;
    public static int slide_in = R.anim.slide_in;
    public static int slide_out = R.anim.slide_out;
    public static int slide_up = R.anim.slide_up;
    public static int slideIn = R.anim.slide_in;
    public static int slideOut = R.anim.slide_out;
    public static int slideUp = R.anim.slide_up;
    public static int star_hint = R.anim.star_hint;
}

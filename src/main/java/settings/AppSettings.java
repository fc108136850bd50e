/*
 * A holder for one static flag, shared by all code in the process and false unless something sets
 * it.
 */
package settings;

/** Own type (the first commit names it only): app-wide text settings MyTextActivity reads. */
public final class AppSettings {

    /** Give each character of MyTextActivity's preview its own random colour; nothing sets it on. */
    public static boolean rainbowText;

    private AppSettings() {
    }
}

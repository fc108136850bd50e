/*
 * Version checks against Build.VERSION.SDK_INT, one for each rule set the app switches on.
 */
package app.resources;

import android.os.Build;

/**
 * Which storage and media-permission rules the running Android version has.
 */
public final class StorageModeCheck {

    private StorageModeCheck() {
    }

    /** Android 11 (API 30) and later: scoped storage, app-specific folders, window insets controller. */
    public static boolean isScopedStorage() {
        // True on API 30 and above; for example false on 29.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /** Android 14 (API 34) and later: partial photo access (READ_MEDIA_VISUAL_USER_SELECTED). */
    public static boolean usesVisualUserSelected() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    /** Android 13 (API 33) and later: READ_MEDIA_IMAGES. */
    public static boolean usesReadMediaImages() {
        // Complementary with usesReadExternalStorage: on any version exactly one of the two is
        // true. API 33 gives true here, false there, and false for usesVisualUserSelected.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /** Before Android 13: READ_EXTERNAL_STORAGE. */
    public static boolean usesReadExternalStorage() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
    }
}

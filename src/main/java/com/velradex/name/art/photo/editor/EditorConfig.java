/*
 * Holds app-wide mutable static state that the editor screens share: canvas ratio and target size,
 * selection and flags, the chosen background bitmap, colour palettes and tab/toolbar icon resource
 * ids. Its helpers convert dp to pixels, resolve a storage directory and cache it, and rescale
 * sizes. Sizes are laid out against a 1080x1519 reference canvas and rescaled to the current
 * target size. Each scale helper fits the same aspect ratio into both areas with fitAspectRatio
 * and multiplies by the quotient of the two fits. ratioWidth, ratioHeight, targetWidth and
 * targetHeight must be set before those helpers give target-sized results.
 */
package com.velradex.name.art.photo.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;

import app.resources.ResourceIds;

public abstract class EditorConfig {

    public static String appName = "Name Art Photo Editor";

    public static String downloadFolderName = ".Downloaded Backgrounds";

    /**
     * Read by every scale helper on each call. All four start at 1, so divisions in fitAspectRatio
     * stay finite before any screen sets them; with these defaults the target fit is {1, 1}.
     */
    public static int ratioHeight = 1, ratioWidth = 1, targetHeight = 1, targetWidth = 1;

    /**
     * Starts at -1 until a screen stores an index.
     */
    public static int selectedIndex  = -1;
    /**
     * Cache behind getStoragePath; null means it has not been resolved yet.
     */
    public static String storagePath = null;

    public static Bitmap backgroundBitmap;

    public static boolean isPremium, hasBackground, isFlagged;

    /** The brush colour last picked in the glow editor's colour list; 0 for the "none" entry. */
    public static int colorValue;

    /** Cleared when the picker stores a photo in backgroundBitmap for the text screen. */
    public static boolean defaultImage = true;


    /**
     * Packed colour ints kept exactly as listed; the two palettes are separate arrays and are not
     * derived from each other.
     */
    public static int[] colorPalette1 = {
            -16373318, -681902, -13143753, -7564974, -9489792, -16750143, -13965850, -13079388, -13057019, -180584, -16278513, -2075165, -948024, -996352, -786230, -16676225, -1311457, -10087873, -6812458, -16711032, -14878247, -6146316, -3152832, -4643773, -13545222, -7064234, -44674, -8409918, -12385720, -6767490, -15850250, -4404108, -2373657, -8719870, -7947539, 9808136, -11612841, -2108421, -16273886, -11566791, -14851974, -12422160, -7492191, -743135, -4030682, -7611705, -11896592, -5089961, -16670137, 14692374, -10087873, -7947539
    };

    public static int[] colorPalette2 = {
            -16399065, -707649, -14308646, -7590465, -9515283, -64210, -13655317, -13170671, -14287192, -206331, -16369540, -2035377, -1039307, -12906194, -811977, -16365947, -935387, -10095656, -6838461, -16736523, -14903994, -5770502, -3178323, -4669264, -14710115, -7024189, -4629, -8501201, -12411211, -7307483, -1672043, -5634538, 2399404, -8810897, -8038822, -9768347, -11703868, -2134168, -16299377, -11657818, -14811929, -12513443, -7583474, -834162, -4121709, -7702988, -11922339, -5115452, -16761164, -14783913, -7590465, -9515283
    };

    public enum LayoutSection {
        MAINLAYOUT, BG, STICKERS, FRAMES, DOTS, EFFECTS, CREATIONS
    }

    public enum MenuTab {
        BGS, STICKERS, LINES, LOGOS, TEXT_LOGOS, COLOR_TAB, FRAMES
    }

    /**
     * Each tab icon array pairs two drawable resource ids for one tab. colorTabIcons is a
     * primitive int[], while the others are boxed Integer[].
     */
    public static Integer[] bgTabIcons = new Integer[]
            {
                    ResourceIds.bgTabIcon,
                    ResourceIds.bgTabIconAlt
            };
    public static Integer[] stickerTabIcons = new Integer[]
            {
                    ResourceIds.stickerTabIcon,
                    ResourceIds.stickerTabIconAlt
            };
    public static Integer[] lineTabIcons = new Integer[]
            {
                    ResourceIds.lineTabIcon,
                    ResourceIds.lineTabIconAlt
            };
    public static Integer[] logoTabIcons = new Integer[]
            {
                    ResourceIds.logoTabIcon,
                    ResourceIds.logoTabIconAlt
            };
    public static Integer[] textTabIcons = new Integer[]
            {
                    ResourceIds.textTabIcon,
                    ResourceIds.textTabIconAlt
            };
    public static int[] colorTabIcons = new int[]
            {
                    ResourceIds.colorTabIcon,
                    ResourceIds.colorTabIconAlt
            };
    public static Integer[] frameTabIcons = new Integer[]
            {
                    ResourceIds.frameTabIcon,
                    ResourceIds.frameTabIconAlt
            };
    public static Integer[] dotTabIcons = new Integer[]
            {
                    ResourceIds.dotTabIcon,
                    ResourceIds.dotTabIconAlt
            };
    public static Integer[] effectTabIcons = new Integer[]
            {
                    ResourceIds.effectTabIcon,
                    ResourceIds.effectTabIconAlt
            };
    public static Integer[] creationTabIcons = new Integer[]
            {
                    ResourceIds.creationTabIcon,
                    ResourceIds.creationTabIconAlt
            };
    /**
     * Twenty toolbar icon ids. The final modifier fixes only the array reference, so elements can
     * still be reassigned.
     */
    public static final int[] toolbarIconIds = {
            ResourceIds.toolbarIcon1,
            ResourceIds.toolbarIcon2,
            ResourceIds.toolbarIcon3,
            ResourceIds.toolbarIcon4,
            ResourceIds.toolbarIcon5,
            ResourceIds.toolbarIcon6,
            ResourceIds.toolbarIcon7,
            ResourceIds.toolbarIcon8,
            ResourceIds.toolbarIcon9,
            ResourceIds.toolbarIcon10,
            ResourceIds.toolbarIcon11,
            ResourceIds.toolbarIcon12,
            ResourceIds.toolbarIcon13,
            ResourceIds.toolbarIcon14,
            ResourceIds.toolbarIcon15,
            ResourceIds.toolbarIcon16,
            ResourceIds.toolbarIcon17,
            ResourceIds.toolbarIcon18,
            ResourceIds.toolbarIcon19,
            ResourceIds.toolbarIcon20
    };

    /**
     * Scales by densityDpi over the 160 dpi baseline and truncates, so 10 dp on a 480 dpi screen
     * gives 10 * 3 = 30 px.
     */
    public static int dpToPixels(Context context, float dp) {
        final float density = context.getResources().getDisplayMetrics().densityDpi;
        return (int) (dp * (density / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Resolves the directory only on the first call and returns the cached string afterwards. A
     * later change in external storage state is therefore not picked up until storagePath is set
     * back to null.
     */
    public static String getStoragePath(Context context) {
        if (storagePath == null) {
            storagePath = resolveStorageDir(context);
        }
        return storagePath;
    }

    /**
     * Uses the app-specific external files directory when external storage is mounted and that
     * directory is available. Otherwise it falls back to the internal files directory, so the
     * result is never null.
     */
    public static String resolveFilesDir(Context context) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File dir = context.getExternalFilesDir(null);
            return dir == null ? context.getFilesDir().getAbsolutePath() : dir.getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Follows the same mount check and fallback as resolveFilesDir; this is the one getStoragePath
     * caches.
     */
    public static String resolveStorageDir(Context context) {
        String storageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            File externalDir = context.getExternalFilesDir(null);
            return (externalDir == null) ? context.getFilesDir().getAbsolutePath() : externalDir.getAbsolutePath();
        } else {
            return context.getFilesDir().getAbsolutePath();
        }
    }

    /**
     * Both fits use the same ratio, scaled by 10000 so it exceeds either area and gets shrunk to
     * fit. With ratio 1:1 the reference fit is {1080, 1080}, and a 720x1000 target gives {720,
     * 720}. A value of 300 becomes (int) (300 * 720 / 1080) = 200.
     */
    public static int scaleToHeightInt(float value) {
        float empty[] = fitAspectRatio(ratioWidth * 10000, ratioHeight * 10000, 1080, 1519);
        float ready[] = fitAspectRatio(ratioWidth * 10000, ratioHeight * 10000, targetWidth, targetHeight);
        return (int) (value * (ready[1] / empty[1]));
    }

    /**
     * Gives the same height-based result as scaleToHeightInt, truncated to an int.
     */
    public static int scaleToHeightPixels(float value) {
        float empty[] = fitAspectRatio(ratioWidth * 10000, ratioHeight * 10000, 1080, 1519);
        float ready[] = fitAspectRatio(ratioWidth * 10000, ratioHeight * 10000, targetWidth, targetHeight);
        return (int) (value * (ready[1] / empty[1]));
    }

    /**
     * Uses the width quotient of the two fits and keeps the fraction: with the 1:1 example above,
     * 100 becomes about 66.67.
     */
    public static float scaleWidth(float value) {
        float empty[] = fitAspectRatio(ratioWidth * 10000, ratioHeight * 10000, 1080, 1519);
        float ready[] = fitAspectRatio(ratioWidth * 10000, ratioHeight * 10000, targetWidth, targetHeight);
        return value * (ready[0] / empty[0]);
    }

    /**
     * Float counterpart of the height-based scaling, without truncation.
     */
    public static float scaleHeight(float value) {
        float empty[] = fitAspectRatio(ratioWidth * 10000, ratioHeight * 10000, 1080, 1519);
        float ready[] = fitAspectRatio(ratioWidth * 10000, ratioHeight * 10000, targetWidth, targetHeight);
        return value * (ready[1] / empty[1]);
    }

    // Fits the wd:he aspect ratio into a wr x hr area and returns {width, height}.
    private static float[] fitAspectRatio(int wd, int he, int wr, int hr) {
        // wd1 and he1 start as the full area and are overwritten by whichever branch applies.
        float wd1 = wr, he1 = hr, rat1, rat2;
        rat1 = (float) wd / he;
        rat2 = (float) he / wd;
        // The ratio is wider than the area, so height is first derived from the full width. For
        // 10000:10000 into 1080x1519, he1 = 1080, which is under 1519, so the result is {1080,
        // 1080}. If he1 overshoots hr, height is clamped and width is derived from it.
        if (wd > wr) {
            he1 = rat2 * wr;
            Log.i("testings", "if (wd > wr) " + wd1 + "  " + he1);
            if (he1 > hr) {
                he1 = hr;
                wd1 = he1 * rat1;
                Log.i("testings", "  if (he > hr) " + wd1 + "  " + he1);
            } else {
                Log.i("testings", " in else " + wd1 + "  " + he1);
            }
        } else if (he > hr) {
            wd1 = rat1 * hr;
            Log.i("testings", "  if (he > hr) " + wd1 + "  " + he1);
            if (wd1 > wr) {
                wd1 = wr;
                he1 = wd1 * rat2;
            } else {
                Log.i("testings", " in else " + wd1 + "  " + he1);
            }
        } else if (rat1 > .75f) {
            he1 = wd1 * rat2;
            Log.i("testings", " if (rat1 > .75f) ");
        } else if (rat2 > 1.5f) {
            wd1 = he1 * rat1;
            Log.i("testings", " if (rat2 > 1.5f) ");
        } else {
            he1 = rat2 * wr;
            Log.i("testings", " in else ");
            if (he1 > hr) {
                he1 = hr;
                wd1 = he1 * rat1;
                Log.i("testings", "  if (he > hr) " + wd1 + "  " + he1);
            } else {
                Log.i("testings", " in else " + wd1 + "  " + he1);
            }
        }
        return new float[]{wd1, he1};
    }


}

/*
 * Writes the given display-cutout mode straight into a window's layout attributes, with no check
 * on the value.
 */
package app.compat;

import android.view.WindowManager;

public abstract class WindowLayoutHelper
{
	public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams windowAttrs, int mode)
	{
		windowAttrs.layoutInDisplayCutoutMode = mode;
	}
}

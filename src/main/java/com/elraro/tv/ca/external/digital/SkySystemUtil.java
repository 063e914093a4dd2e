/*
 * Static helpers that read the default display and its metrics from a Context; UIViewService uses
 * the width and density to derive its scale divisors.
 */
package com.elraro.tv.ca.external.digital;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.elraro.tv.utils.SkyTVDebug;

public class SkySystemUtil {
	public static Display getCurrentDisplay(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay();
	}

	/*get display density*/
	public static float getDisplayDensity(Context context) {
		// Read from the context's resources rather than the window manager, so no Display object
		// is needed.
		DisplayMetrics metric = context.getResources().getDisplayMetrics();
		return metric.density;
	}

	/*return display width*/
	public static int getDisplayWidth(Context context) {
		SkyTVDebug.debug("LXLOG", "" + context);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display localDisplay = wm.getDefaultDisplay();

		// With no default display the width falls back to 1920, which UIViewService maps to a
		// divisor of 1.
		return localDisplay == null ? 1920 : localDisplay.getWidth();
	}

	public static int getDisplayHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display localDisplay = wm.getDefaultDisplay();

		return localDisplay.getHeight();
	}
}

package com.elraro.tv.ui.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.elraro.tv.ca.external.digital.UIViewService;

/**
 * Scales sizes designed for a 1920x1080 screen to the screen in use, the way UIViewService does for
 * the CA menus: pixel sizes by the resolution divisor, text sizes by the resolution divisor times
 * the density. The getters work before initDiv too; they then take the screen as it is.
 */
public class UiManager {
    private static float resolutionDiv = 0;
    private static float dipDiv = 0;

    public static void initDiv() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        resolutionDiv = UIViewService.resolutionDivFor(metrics.widthPixels);
        dipDiv = resolutionDiv * metrics.density;
    }

    public static int getResolutionValue(int value) {
        if (resolutionDiv == 0) {
            initDiv();
        }
        return (int) (value / resolutionDiv);
    }

    public static int getScaledValue(int value) {
        return getResolutionValue(value);
    }

    public static int getTextDpiValue(int value) {
        if (dipDiv == 0) {
            initDiv();
        }
        return (int) (value / dipDiv);
    }

    public static int getTextScaledValue(int value) {
        return getTextDpiValue(value);
    }
}

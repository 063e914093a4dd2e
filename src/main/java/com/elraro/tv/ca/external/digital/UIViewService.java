/*
 * Singleton that computes two static scale divisors from the display, once: resolutionDiv from the
 * screen width, and dipDiv from that times the density. Widgets read them through the static
 * getters, which return 0 until getInstance has run.
 */
package com.elraro.tv.ca.external.digital;

import android.content.Context;

import com.elraro.tv.utils.SkyTVDebug;

public class UIViewService {
    private static Context context = null;

    private static UIViewService mUIViewService = null;
    private static float resolutionDiv;
    private static float dipDiv;

    public synchronized static UIViewService getInstance(Context context) {
        // Only the first caller's context is used; later contexts are ignored.
        if (null == mUIViewService) {
            mUIViewService = new UIViewService(context);
        }
        return mUIViewService;
    }

    private UIViewService(Context context) {
        UIViewService.context = context;
        SkyTVDebug.debug("LXLOG", "" + UIViewService.context);
        setResolutionDiv();
        setDpiDiv();
    }

    private void setResolutionDiv() {
        int width = SkySystemUtil.getDisplayWidth(UIViewService.context);
        SkyTVDebug.debug("LXLOG", "setResolutionDiv:width=" + width);
        resolutionDiv = resolutionDivFor(width);
    }

    /**
     * The divisor that scales 1920 wide design sizes to a screen of this width.
     */
    public static float resolutionDivFor(int width) {
        switch (width) {
        case 3840:
            return 0.5f;
        case 1920:
            return 1f;
        case 1366:
            return 1.4f;
        case 1280:
            return 1.5f;
        default:
            // Widths not listed, such as 2560, are left unscaled.
            return 1f;
        }
    }

    private void setDpiDiv() {
        // At width 1280 with density 1.0, dipDiv is 1.5 times 1.0 = 1.5; TitleItem divides font
        // sizes by it.
        dipDiv = resolutionDiv * SkySystemUtil.getDisplayDensity(context);
    }

    public static float getResolutionDiv() {
        return resolutionDiv;
    }

    public static float getDipDiv() {
        return dipDiv;
    }
}

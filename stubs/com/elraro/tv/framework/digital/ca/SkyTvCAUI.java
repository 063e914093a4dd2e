// Stand-in for the TV host framework: the calls the host makes on a CA plug-in's UI.
package com.elraro.tv.framework.digital.ca;

import android.view.View;

public interface SkyTvCAUI {

    /** The plug-in reports its actions to the host through this listener. */
    interface OnDigitalDVBCListener {
        Object onDVBCAction(SkyTvCaActionDefine.DTVDigitalActionType type, Object obj);
    }

    boolean setCALayout(View view);

    boolean destroyCALayout();

    boolean startCASetting();

    boolean showDvbcInfo();

    boolean setOnDigitalDVBCListener(OnDigitalDVBCListener listener);

    boolean getDVBCServiceStatus();

    boolean showDVBCServiceMenu();

    boolean showDVBCUIByType(SkyTvCaActionDefine.DTVDigitalActionType type);
}

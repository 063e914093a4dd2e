// Stand-in for the TV host framework: the actions a CA plug-in and the host exchange.
package com.elraro.tv.framework.digital.ca;

public class SkyTvCaActionDefine {

    public enum DTVDigitalActionType {
        SKY_TV_DVBC_SHOW_CA_CARDINFO,
        SKY_TV_DTV_ON_SHOW_FOCUSUI_STATUS,
        SKY_TV_DVBC_ON_BACK_PREMENU,
        SKY_TV_DTV_ON_SHOW_DIALOG_LIKE,
        SKY_TV_DTV_ON_HIDE_DIALOG_LIKE,
        SKY_TV_DVBC_ON_SWITCH_CHANNEL,
        SKY_TV_DVBC_ON_LOCK_ALLKEYS,
        SKY_TV_DVBC_ON_START_AUTO_SEARCH,
        SKY_TV_DTV_ON_GET_MOBILE_NUMBER
    }
}

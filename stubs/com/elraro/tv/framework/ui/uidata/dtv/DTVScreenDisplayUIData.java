// Stand-in for the TV host framework: channel info of a digital channel, with its EPG.
package com.elraro.tv.framework.ui.uidata.dtv;

import com.elraro.tv.define.object.Programme;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.ui.uidata.common.ScreenDisplayUIData;

import java.util.List;

public class DTVScreenDisplayUIData extends ScreenDisplayUIData {
    private final List<Programme> epgs;
    private final boolean showEpgInfo;

    public DTVScreenDisplayUIData(String displayName, boolean channelSkipped, int color, List<String> infos,
            Source source, List<Programme> epgs, boolean showEpgInfo) {
        super(displayName, channelSkipped, color, infos, source);
        this.epgs = epgs;
        this.showEpgInfo = showEpgInfo;
    }

    public List<Programme> getEPGs() {
        return epgs;
    }

    public boolean isShowEpgInfo() {
        return showEpgInfo;
    }
}

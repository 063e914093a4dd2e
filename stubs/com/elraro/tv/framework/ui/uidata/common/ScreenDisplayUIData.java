// Stand-in for the TV host framework: what the host shows about the current channel.
package com.elraro.tv.framework.ui.uidata.common;

import com.elraro.tv.define.object.Source;

import java.util.List;

public class ScreenDisplayUIData {
    private final String displayName;
    private final boolean channelSkipped;
    private final int color;
    private final List<String> infos;
    private final Source source;

    public ScreenDisplayUIData(String displayName, boolean channelSkipped, int color, List<String> infos,
            Source source) {
        this.displayName = displayName;
        this.channelSkipped = channelSkipped;
        this.color = color;
        this.infos = infos;
        this.source = source;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isChannelSkipped() {
        return channelSkipped;
    }

    public int getColor() {
        return color;
    }

    public List<String> getInfos() {
        return infos;
    }

    public Source getSource() {
        return source;
    }
}

// Stand-in for the TV host framework: the base class the host instantiates for a CA plug-in.
package com.elraro.tv.framework.digital.ca;

import com.elraro.tv.framework.externalapk.ExternalApkLoader;

import java.util.List;

public abstract class SkyTvDigitalCA {

    public SkyTvDigitalCA() {}

    /** The host calls this once with the loaded plug-in before it asks for the CA UIs. */
    public void init(ExternalApkLoader.ExternalApk apk) {}

    /** The CA UIs the plug-in offers; the host drives the first one. */
    public abstract List<SkyTvCAUI> getAppList();
}

/*
 * Supplies the framework with one digital CA screen. init passes the external APK handle to the
 * superclass and keeps it, and getAppList wraps that handle in a new one-element list, so
 * getAppList must run after init or the screen gets null.
 */
package com.elraro.tv.ca.external;

import com.elraro.tv.ca.external.digital.SkyTvDigitalCAUI;
import com.elraro.tv.framework.digital.ca.SkyTvCAUI;
import com.elraro.tv.framework.digital.ca.SkyTvDigitalCA;
import com.elraro.tv.framework.externalapk.ExternalApkLoader;

import java.util.ArrayList;
import java.util.List;

public class SkyTvCAUIManager extends SkyTvDigitalCA {

    public ExternalApkLoader.ExternalApk mContext = null;

    public SkyTvCAUIManager() {}

    @Override
    public void init(ExternalApkLoader.ExternalApk context) {
        super.init(context);
        mContext = context;
    }

    public List<SkyTvCAUI> getAppList() {
        List<SkyTvCAUI> list = new ArrayList<SkyTvCAUI>();
        list.add(new SkyTvDigitalCAUI(mContext));
        return list;
    }

}

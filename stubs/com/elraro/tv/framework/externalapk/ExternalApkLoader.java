// Stand-in for the TV host framework that loads this plug-in: it only carries the two contexts
// the host hands to the plug-in.
package com.elraro.tv.framework.externalapk;

import android.content.Context;

public class ExternalApkLoader {

    /**
     * A loaded plug-in as the host sees it: the plug-in's own context (its views and resources)
     * and the host's context (its windows).
     */
    public static class ExternalApk {
        public Context apkContext;
        public Context hostContext;

        public ExternalApk(Context apkContext, Context hostContext) {
            this.apkContext = apkContext;
            this.hostContext = hostContext;
        }
    }
}

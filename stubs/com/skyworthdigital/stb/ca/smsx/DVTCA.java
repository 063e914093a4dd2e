// Stand-in for the set-top box's CA middleware, which can't be had here: the smart card's
// urgency-broadcast state, read from the integer system property dvtca.urgency (0 by default).
package com.skyworthdigital.stb.ca.smsx;

import android.content.Context;

public class DVTCA {
    private static final DVTCA instance = new DVTCA();

    public static DVTCA getInstance(Context context) {
        return instance;
    }

    /** Non-zero while an urgency broadcast runs. */
    public int checkUrgencyBroadcast() {
        return Integer.getInteger("dvtca.urgency", 0);
    }
}

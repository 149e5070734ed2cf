package com.xiaomi.ad.common.util;

import android.util.Log;

/**
 * Stand-in for the Xiaomi MiMo ad SDK, which is not served: it shows no real ads.
 */
public class MLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

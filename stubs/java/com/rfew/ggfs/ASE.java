package com.rfew.ggfs;

import android.content.Context;

/**
 * Stand-in for the ASE ad library, which is not served: it shows nothing.
 */
public class ASE {

    private static ASE instance;

    public static synchronized ASE getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new ASE();
        }
        return instance;
    }

    public void s(boolean a, boolean b, boolean c) {
    }
}

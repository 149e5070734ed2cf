package com.baidu.ops.appunion.sdk;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Baidu AppUnion, which is not served: it shows no ads.
 */
public class AppUnionSDK {

    private static AppUnionSDK instance;

    public static synchronized AppUnionSDK getInstance(Context context) {
        if (instance == null) {
            instance = new AppUnionSDK();
        }
        return instance;
    }

    public void initSdk() {
    }

    public void quitSdk() {
    }

    public void showInterstitialAd(Activity activity) {
    }
}

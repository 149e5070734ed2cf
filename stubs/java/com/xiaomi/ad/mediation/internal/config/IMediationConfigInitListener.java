package com.xiaomi.ad.mediation.internal.config;

/**
 * Stand-in for the Xiaomi MiMo ad SDK, which is not served: it shows no real ads.
 */
public interface IMediationConfigInitListener {

    void onSuccess();

    void onFailed(int err);
}

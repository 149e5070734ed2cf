package com.xiaomi.ad.mediation.rewardvideoad;

/**
 * Stand-in for the Xiaomi MiMo ad SDK, which is not served: it shows no real ads.
 */
public class MMAdReward {
}

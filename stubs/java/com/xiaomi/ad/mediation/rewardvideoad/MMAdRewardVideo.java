package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/**
 * Stand-in for the Xiaomi MiMo ad SDK, which is not served: it shows no real ads.
 */
public class MMAdRewardVideo {

    public MMAdRewardVideo(Context context, String adId) {
    }

    public void onCreate() {
    }

    /** Every load answers with one stand-in reward video. */
    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        listener.onRewardVideoAdLoaded(new MMRewardVideoAd());
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }
}

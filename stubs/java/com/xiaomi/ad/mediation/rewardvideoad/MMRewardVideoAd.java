package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;

/**
 * Stand-in for the Xiaomi MiMo ad SDK, which is not served: it shows no real ads.
 */
public class MMRewardVideoAd {

    private RewardVideoAdInteractionListener listener;
    private boolean shown;

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Plays nothing: reports the showing, the reward and the closing at once. A video plays once;
     * showing it again reports an error.
     */
    public void showAd(Activity activity) {
        if (shown) {
            listener.onAdError(this, new MMAdError(-1, "ad already shown"));
            return;
        }
        shown = true;
        listener.onAdShown(this);
        listener.onAdReward(this, new MMAdReward());
        listener.onAdClosed(this);
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);
    }
}

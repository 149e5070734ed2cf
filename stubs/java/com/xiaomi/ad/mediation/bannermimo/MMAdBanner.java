package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Xiaomi MiMo ad SDK, which is not served: it shows no real ads.
 */
public class MMAdBanner {

    public MMAdBanner(Context context, String adId) {
    }

    public void onCreate() {
    }

    /** Every load answers with one stand-in banner for the config's container. */
    public void load(MMAdConfig config, BannerAdListener listener) {
        listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config)));
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }
}

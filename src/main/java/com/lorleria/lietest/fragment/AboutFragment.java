/*
 * Runs a pretend scan for entertainment: a long press on the base layout sweeps a bar image down
 * and up the screen, and two seconds after the sweep a dialog shows a randomly picked verdict. The
 * views and both ads are set up in findViews, which the base fragment calls first while it builds
 * the view. A banner ad is loaded once and shown as soon as it arrives. A full-screen interstitial
 * is preloaded, and after a result there is a one-in-five chance that it is shown if it is ready,
 * or reloaded if it is not. The interstitial state is shared by the load callbacks, the show
 * method and the retry handler, which also carries the delayed result runnable.
 */
package com.lorleria.lietest.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleria.lietest.R;
import com.lorleria.lietest.utils.Constant;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.util.List;
import java.util.Random;

public class AboutFragment extends BaseHomeFragment {

    private ImageView scanBar;
    /**
     * Screen height in pixels, read once in findViews; it sets how far the scan bar travels.
     */
    int height;
    private TextView statusBox;
    private LinearLayout llBase;


    private MMAdFullScreenInterstitial mVerFullScreenInterstitialAd;//竖版插屏
    private ViewGroup mContainer;
    private MMAdBanner mAdBanner;
    private MMBannerAd mBannerAd;
    private MMFullScreenInterstitialAd mmInterstitialAd;
    /**
     * Set to true only when a load callback has stored a non-null ad, and set back to false when
     * that ad is shown. While it is true, showInterstitialAd therefore has an ad to use.
     */
    private boolean isInterstitialAdLoad;
    /**
     * Counts load failures for the retry handler; only a successful load resets it to zero.
     */
    private int interstitialAdLoadTry;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ourinfo;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void fetchData() {
    }

    @Override
    protected void findViews(View mRootView) {
        llBase = (LinearLayout) mRootView.findViewById(R.id.llBase);
        // A long press, not a tap, starts the scan, and the bar stays hidden until then.
        llBase.setOnLongClickListener(startScan);
        scanBar = (ImageView) mRootView.findViewById(R.id.imBar);
        scanBar.setVisibility(View.GONE);
        statusBox = (TextView) mRootView.findViewById(R.id.textView1);
        // The height comes from the window service of the activity's base context, so the fragment
        // has to be attached to an activity when this runs.
        WindowManager wm = (WindowManager) getActivity().getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        height = wm.getDefaultDisplay().getHeight();

        mContainer = (ViewGroup) mRootView.findViewById(R.id.view_ad_container);
        // The banner is created, given onCreate and loaded while the view is being built, and the
        // ad it gets is placed into mContainer.
        mAdBanner = new MMAdBanner(getActivity(), "YOUR_BANNER_AD_ID");//Banner广告位
        mAdBanner.onCreate();
        loadBannerAd();

        // The interstitial is preloaded here so that a result can show it without waiting;
        // isInterstitialAdLoad records whether that load has finished.
        mVerFullScreenInterstitialAd = new MMAdFullScreenInterstitial(getActivity(), "YOUR_INTERSTITIAL_AD_ID");//竖版插屏广告位
        mVerFullScreenInterstitialAd.onCreate();
        loadInterstitialAd();
    }


    private void showResults() {
        // nextInt(6) yields 0 to 5. Index 5 matches no case and keeps the initial text, so that
        // text covers two of the six values and each other verdict covers one.
        int resultIndex = new Random().nextInt(6);
        String result = "实话";
        switch (resultIndex) {
            case 0:
                result = "实话";
                break;
            case 1:
                result = "谎话";
                break;
            case 2:
                result = "不确定，重新扫描...";
                break;
            case 3:
                result = "完全是虚构的!";
                break;
            case 4:
                result = "合理的.";
                break;
        }

        // The dialog cannot be cancelled with the back key, so it closes through one of its two
        // buttons, and both restore the prompt text.
        AlertDialog.Builder alert_box = new AlertDialog.Builder(getActivity());
        alert_box.setTitle("结果仅供娱乐");
        alert_box.setMessage("结果是 ：\n   " + result)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        statusBox.setText("按下您的拇指一段时间!");
                    }
                })
                .setNegativeButton("取消.", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        statusBox.setText("按下您的拇指一段时间!");
                    }
                });
        AlertDialog alert = alert_box.create();
        alert.show();
        // nextInt(5) == 1 gives one chance in five, and only when CHAPING_XIAOMI is exactly on. If
        // no ad is ready, this only starts a load, so the ad can appear at a later result.
        if (new Random().nextInt(5) == 1 && !TextUtils.isEmpty(Constant.CHAPING_XIAOMI) && Constant.CHAPING_XIAOMI.equals("on")) {
            if (isInterstitialAdLoad) {
                showInterstitialAd();
            } else {
                loadInterstitialAd();
            }
        }
    }


    private final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            statusBox.setText("检测中...");
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The bar is hidden again as soon as the sweep finishes.
            statusBox.setText("计算中...");
            scanBar.setVisibility(View.GONE);

            // The result dialog opens 2000 ms after the sweep ends, while the status shows the
            // calculating text, unless onDestroy has removed it.
            handler.postDelayed(new Runnable() {
                public void run() {
                    showResults();
                }
            }, 2000);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };


    private final View.OnLongClickListener startScan = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View arg0) {
            scanBar.setVisibility(View.VISIBLE);
            // The Y offsets are absolute pixels measured from the bar's layout position. With a
            // height of 1920 the bar moves from 192 down to 1344.
            TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, height * 0.1f, height * 0.7f);
            anim.setDuration(1500);
            // Three repeats in reverse make four passes of 1500 ms each, going down, up, down and
            // up, so onAnimationEnd fires after about 6000 ms and the result follows about 2000 ms
            // later.
            anim.setRepeatCount(3);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setFillBefore(false);
            anim.setAnimationListener(animationListener);

            scanBar.startAnimation(anim);
            // Returning false leaves the long press unconsumed.
            return false;
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Clearing every queued message and runnable drops any pending interstitial retry as well
        // as a pending result dialog, so neither runs against a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void loadBannerAd() {
        // Removing the old children first means a reload leaves no earlier banner view in the
        // container.
        mContainer.removeAllViews();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;
        // The banner is rendered into mContainer and is tied to the current activity.
        adConfig.setBannerContainer(mContainer);
        adConfig.setBannerActivity(getActivity());
        mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                Log.e("hel", "onBannerAdLoadError: " + error);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                Log.e("hel", "onBannerAdLoaded: " + (ads == null ? 0 : ads.size()));
                // Only the first ad of a non-empty list is kept and shown. A null or empty list
                // does nothing, and no retry is scheduled for it.
                if (ads != null && ads.size() > 0) {
                    mBannerAd = ads.get(0);
                    showAd();
                }
            }

        });
    }

    private void showAd() {
        // This relies on mBannerAd, which the load callback assigns just before calling it; every
        // listener callback only logs.
        mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdShow() {
                Log.e("hel", "onAdShow: ");
            }

            @Override
            public void onAdClicked() {
                Log.e("hel", "onAdClicked: ");
            }

            @Override
            public void onAdDismissed() {
                Log.e("hel", "onAdDismissed: ");
            }

            @Override
            public void onAdRenderFail(int errorCode, String errorMessage) {
                Log.e("hel", "onAdRenderFail: ");
            }
        });
    }


    private void loadInterstitialAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        // The request is for a portrait full-screen ad, 1080 wide and 1920 high, shown over the
        // current activity.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setInsertActivity(getActivity());
        mVerFullScreenInterstitialAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                Log.e("hel", "MMAdError: " + error);
                //开发者可选择重新加载插屏广告,广告加载成功后再显示广告
                isInterstitialAdLoad = false;
                // Message 0 reaches the handler after 3000 ms; the handler counts the attempt and
                // reloads while the count is at most 3.
                handler.sendEmptyMessageDelayed(0, 3000);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ads) {
                Log.e("hel", "MMFullScreenInterstitialAd: " + ads);
                if (ads != null) {
                    //插屏广告加载成功，此时可显示插屏广告
                    mmInterstitialAd = ads;
                    isInterstitialAdLoad = true;
                    // A success resets the retry budget, so a later run of failures gets its full
                    // three retries again.
                    interstitialAdLoadTry = 0;
                } else {
                    isInterstitialAdLoad = false;
                    handler.sendEmptyMessageDelayed(0, 3000);
                }
            }
        });
    }

    private void showInterstitialAd() {
        // The listener is attached before showAd, so that closing the ad starts loading the next
        // one.
        mmInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd interstitialAd) {

            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd interstitialAd) {

            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd interstitialAd) {

            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd interstitialAd) {
                //插屏广告关闭时回调
                //开发者在此回调中可选择重新加载插屏广告,广告加载成功后再显示广告
                loadInterstitialAd();
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd interstitialAd) {

            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd interstitialAd, int errorCode, String errorMessage) {

            }
        });
        // A shown ad is used up: the next result loads a new one.
        isInterstitialAdLoad = false;
        //显示插屏广告
        mmInterstitialAd.showAd(getActivity());
    }


    //插屏广告加载失败后延迟重试，最多3次
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace of repeated failures: the first failure sends message 0, the count becomes 1
            // and a reload runs. Failures at counts 1 and 2 bring reloads at 2 and 3, and the next
            // message raises the count to 4 and stops. The count stays above 3 until a load
            // succeeds, so failures of later loads started by showResults or onAdClosed still send
            // messages but no longer reload.
            if (msg.what == 0) {
                interstitialAdLoadTry++;
                if (interstitialAdLoadTry <= 3) {
                    loadInterstitialAd();
                }
            }
        }
    };
}

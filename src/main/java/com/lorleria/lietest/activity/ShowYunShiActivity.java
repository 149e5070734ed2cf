/*
 * Shows one star sign's fortune screen. The sign index from the launching Intent picks the
 * header's name, date range and icon. Four fragments (today, tomorrow, week, month) sit in a
 * ViewPager. Tab taps and page swipes both go through change, which keeps one tab highlighted, and
 * tab taps also move the pager. On creation it also loads a banner ad into a container and a
 * full-screen interstitial, and a failed interstitial load is retried through a Handler every
 * three seconds, up to three times.
 */
package com.lorleria.lietest.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorleria.lietest.R;
import com.lorleria.lietest.fragment.Fragment_month;
import com.lorleria.lietest.fragment.Fragment_today;
import com.lorleria.lietest.fragment.Fragment_tomorrow;
import com.lorleria.lietest.fragment.Fragment_week;
import com.lorleria.lietest.utils.Constant;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class ShowYunShiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab labels for the four pages; indexes 0-3 in change and onClick map to tv1-tv4 in that
     * order.
     */
    TextView tv1,tv2,tv3,tv4;
    ViewPager pager;
    /**
     * Indexed by the same position as constellations, so both arrays must keep the same 12-entry
     * order.
     */
    public static int[] constellationIcons = {R.mipmap.z1,R.mipmap.z2,R.mipmap.z3,R.mipmap.z4,R.mipmap.z5,R.mipmap.z6,R.mipmap.z7,R.mipmap.z8,
            R.mipmap.z9,R.mipmap.z10,R.mipmap.z11,R.mipmap.z12};
    /**
     * Each row holds a sign name at [0] and its month.day range at [1], for example row 0 gives
     * "3.21-4.19"; the row index is the position extra read in onCreate.
     */
    public static String[][] constellations = {{"白羊座", "3.21-4.19"},
            {"金牛座", "4.20-5.20"},
            {"双子座", "5.21-6.21"},
            {"巨蟹座", "6.22-7.22"},
            {"狮子座", "7.23-8.22"},
            {"处女座", "8.23-9.22"},
            {"天秤座", "9.23-10.23"},
            {"天蝎座", "10.24-11.22"},
            {"射手座", "11.23-12.21"},
            {"摩羯座", "12.22-1.19"},
            {"水瓶座", "1.20-2.18"},
            {"双鱼座", "2.19-3.20"}};
    /**
     * Name of the most recently opened sign; being static, it is shared by every instance,
     * overwritten by each onCreate, and readable from other classes without a reference to this
     * activity.
     */
    public static String xing = "";
    /**
     * Sign index taken from the Intent; it must be 0-11 because it indexes both static arrays
     * directly.
     */
    int position = 0;
    /**
     * Pages of the pager in tab order; MyAdapter serves its items from this list, so the order
     * must match tv1-tv4.
     */
    ArrayList<Fragment> list;
    //自有广告
    private MMAdBanner mAdBanner;
    /**
     * First banner from the last successful load; it is set just before showAd runs, and showAd
     * reads it.
     */
    private MMBannerAd mBannerAd;
    private ViewGroup mContainer;

    /**
     * Interstitial loader, created once in onCreate and reused by every retry.
     */
    private MMAdFullScreenInterstitial mVerFullScreenInterstitialAd;
    /**
     * Ad delivered by the last successful interstitial load; showInterstitialAd works on this
     * object.
     */
    private MMFullScreenInterstitialAd mmInterstitialAd;
    private boolean isInterstitialAdLoad;
    /**
     * Number of retries in the current run of failures; the Handler raises it before each retry
     * and a successful load resets it to 0.
     */
    private int interstitialAdLoadTry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_yun_shi);
        // A missing extra gives 0, the first sign.
        position = getIntent().getIntExtra("position",0);
        pager = (ViewPager) findViewById(R.id.pager);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        xing = constellations[position][0];
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((ImageView)findViewById(R.id.iv)).setImageResource(constellationIcons[position]);
        ((TextView)findViewById(R.id.tvTitle)).setText(constellations[position][0]);
        ((TextView)findViewById(R.id.tvTime)).setText(constellations[position][1]);
        // The list must be filled before setAdapter below, because the adapter takes getCount and
        // getItem from it.
        list = new ArrayList<>();
        list.add(new Fragment_today());
        list.add(new Fragment_tomorrow());
        list.add(new Fragment_week());
        list.add(new Fragment_month());
        //给ViewPager加了一个事件监听器。跟RadioGroup的事件监听器一样
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //在跟着手指滑动的过程中，不断的调用这个方法，在这个方法的第一个参数表示移动到哪一页。current,
            // 第2个参数标识 滑动到第几页，同时目标是第几页的偏移。页边界0~1。
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageSelected(int position) {//当前切换的到了第几页
                // Keeps the tab colours in step when the user swipes instead of tapping a tab.
                change(position);
            }
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        pager.setAdapter(new MyAdapter(getSupportFragmentManager()));

        mContainer = (ViewGroup) this.findViewById(R.id.view_ad_container);
        mAdBanner = new MMAdBanner(ShowYunShiActivity.this, "YOUR_XIAOMI_BANNER_AD_ID");
        mAdBanner.onCreate();
        // The banner object must be created and given onCreate before loadBannerAd uses it.
        loadBannerAd();

        // Same order as the banner: construct, call onCreate, then load.
        mVerFullScreenInterstitialAd = new MMAdFullScreenInterstitial(this, "YOUR_XIAOMI_INTERSTITIAL_AD_ID");
        mVerFullScreenInterstitialAd.onCreate();
        loadInterstitialAd();

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv1:
                // change is called here as well as through onPageSelected, because setCurrentItem
                // on the page already shown fires no onPageSelected; when it does fire, the second
                // call repaints the same colours.
                change(0);
                pager.setCurrentItem(0);
                break;
            case R.id.tv2:
                change(1);
                pager.setCurrentItem(1);
                break;
            case R.id.tv3:
                change(2);
                pager.setCurrentItem(2);
                break;
            case R.id.tv4:
                change(3);
                pager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }
    /**
     * Resets all four tabs to main1, then paints only the tab at position with theme_color; a
     * position outside 0-3 leaves every tab in main1.
     */
    void change(int position){
        tv4.setTextColor(getResources().getColor(R.color.main1));
        tv3.setTextColor(getResources().getColor(R.color.main1));
        tv2.setTextColor(getResources().getColor(R.color.main1));
        tv1.setTextColor(getResources().getColor(R.color.main1));
        switch (position) {
            case 0:
                tv1.setTextColor(getResources().getColor(R.color.theme_color));
                break;
            case 1:
                tv2.setTextColor(getResources().getColor(R.color.theme_color));
                break;
            case 2:
                tv3.setTextColor(getResources().getColor(R.color.theme_color));
                break;
            case 3:
                tv4.setTextColor(getResources().getColor(R.color.theme_color));
                break;
        }
    }

    /**
     * Returns the fragments already built in list instead of creating one per call, so getItem(2)
     * always returns the same week fragment.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }
        public Fragment getItem(int arg0) {
            return list.get(arg0);
        }

        /**
         * Because the FragmentPagerAdapter detach step is skipped, a fragment stays attached after
         * its page scrolls out of the offscreen range.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不调用父类方法，页面不被销毁
        }
        @Override
        public int getCount() {
            return list.size();
        }
    }

    //自有广告
    //xiaomi banner广告
    public void loadBannerAd() {
        // Clears the container first, so a repeated call does not leave an old banner view beside
        // the new one.
        mContainer.removeAllViews();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;
        adConfig.setBannerContainer(mContainer);
        adConfig.setBannerActivity(this);

        // Only the first banner of a non-empty result is kept and shown; a load error is only
        // logged and, unlike the interstitial, is not retried.
        mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                Log.e("hel", "onBannerAdLoaded: " + ads.size());
                if (ads != null && ads.size() > 0) {
                    mBannerAd = ads.get(0);
                    showAd();
                }
            }

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                Log.e("hel", "onBannerAdLoadError: " + error);
            }
        });
    }

    /**
     * Expects mBannerAd to be non-null; its only caller is onBannerAdLoaded, after the list check,
     * and the callbacks below only log.
     */
    private void showAd() {
        mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdShow() {
                Log.e("hel", "onAdShow: " );
            }

            @Override
            public void onAdRenderFail(int i, String s) {
                Log.e("hel", "onAdRenderFail: " );
            }

            @Override
            public void onAdClicked() {
                Log.e("hel", "onAdClicked: " );
            }

            @Override
            public void onAdDismissed() {
                Log.e("hel", "onAdDismissed: " );
            }

        });
    }

    //自有广告
    //小米插屏广告===========================================================
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the retry signal posted by both failure paths of loadInterstitialAd.
            // Trace: the first load fails, and across three retries the count goes to 1, 2 and 3;
            // the next failure makes it 4, which returns without loading. So at most four loads
            // run before a success resets the count.
            if (msg.what==0){
                interstitialAdLoadTry++;
                if (interstitialAdLoadTry > 3) {
                    return;
                }
                loadInterstitialAd();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Drops pending retry messages, so a queued retry cannot start a load for a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void loadInterstitialAd() {
        // Image and view are both sized 1080x1920, a portrait full-screen shape, and
        // setInsertActivity binds the ad to this activity.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setInsertActivity(this);
        mVerFullScreenInterstitialAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.e("hel", "MMFullScreenInterstitialAd: "+mmFullScreenInterstitialAd );
                // A null ad counts as a failure and is retried the same way as a load error.
                if (mmFullScreenInterstitialAd!=null){
                    mmInterstitialAd = mmFullScreenInterstitialAd;
                    isInterstitialAdLoad = true;
                    interstitialAdLoadTry = 0;
                    // The ad is shown at once only when Constant.CHAPING_XIAOMI is exactly "on";
                    // with any other value it stays loaded but unshown.
                    if (!TextUtils.isEmpty(Constant.CHAPING_XIAOMI)&&Constant.CHAPING_XIAOMI.equals("on")) {
                        showInterstitialAd();
                    }
                }else{
                    isInterstitialAdLoad = false;
                    // Posts the retry signal, handled after 3000 ms.
                    handler.sendEmptyMessageDelayed(0, 3000);
                }
            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                Log.e("hel", "MMAdError: "+mmAdError );
                isInterstitialAdLoad = false;
                handler.sendEmptyMessageDelayed(0, 3000);
            }
        });
    }

    /**
     * Expects a non-null mmInterstitialAd, which the loaded callback stores before calling here;
     * every interaction callback is empty, so closing or clicking the ad changes nothing on this
     * screen.
     */
    private void showInterstitialAd() {
        mmInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            }

            @Override
            public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {
            }
        });
        mmInterstitialAd.showAd(this);
    }

}

/*
 * Lets the user pick a birth date, in solar or lunar form, or a constellation from a wheel, then
 * sends that choice as the keyword of an HTTP query and writes the returned constellation profile
 * into tv_detail as styled text. Both pickers are built once in onCreateView and pass their choice
 * only through getData. getData stores the parsed reply in the shared field object before updateUi
 * reads it. A banner is loaded on creation, and a full-screen interstitial is loaded ahead of time
 * so that a successful result can show it when Constant.CHAPING_XIAOMI is "on". Failed
 * interstitial loads are retried through a handler message, and onDestroy drops pending retries.
 */
package com.lorleria.lietest.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.contrarywind.view.WheelView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lorleria.lietest.R;
import com.lorleria.lietest.utils.Constant;
import com.lorleria.lietest.utils.DateUtil;
import com.lorleria.lietest.utils.MyProgressDialog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All working state lives in fields: the views, the two pickers, the last reply and the
 * interstitial flags are written by callbacks and read later by other methods, so none of it is
 * passed as a parameter.
 */
public class StarSearchFragment extends Fragment {
    private Button btn_select_date;
    private Button btn_select_star;
    private TextView tv_detail;
    private PopupWindow popupWindowDateWheel;
    private WheelView wheelView;
    private List<String> mOptionsItems = new ArrayList<>();
    private TimePickerView pvCustomLunar;
    private MyProgressDialog myProgressDialog;
    /**
     * Twelve pairs of name and solar date range, with the range written as month.day. The row
     * index is also the wheel position, because the wheel items are built from this array in the
     * same order. Column 0 is the name sent to the query.
     */
    String[][] constellations = {{"白羊座", "3.21-4.19"}, {"金牛座", "4.20-5.20"}, {"双子座", "5.21-6.21"}, {"巨蟹座", "6.22-7.22"},
            {"狮子座", "7.23-8.22"}, {"处女座", "8.23-9.22"}, {"天秤座", "9.23-10.23"}, {"天蝎座", "10.24-11.22"},
            {"射手座", "11.23-12.21"}, {"摩羯座", "12.22-1.19"}, {"水瓶座", "1.20-2.18"}, {"双鱼座", "2.19-3.20"}};
    /**
     * Last parsed reply, written by getData's callbacks just before updateUi reads its result
     * object; it is null until the first reply arrives.
     */
    JSONObject object;
    private ViewGroup mContainer;
    private MMAdBanner mAdBanner;
    private MMBannerAd mBannerAd;
    private MMAdFullScreenInterstitial mVerFullScreenInterstitialAd;
    private MMFullScreenInterstitialAd mmInterstitialAd;
    /**
     * True only from a load that delivered a non-null ad until that ad is shown; updateUi relies
     * on it to know that mmInterstitialAd can be shown.
     */
    private boolean isInterstitialAdLoad;
    /**
     * Counts delayed retries since the last successful interstitial load; a successful load resets
     * it to 0.
     */
    private int interstitialAdLoadTry;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_star_search, container, false);
        btn_select_date = root.findViewById(R.id.btn_select_date);
        btn_select_star = root.findViewById(R.id.btn_select_star);
        tv_detail = root.findViewById(R.id.tv_detail);
        // Both pickers must exist before the buttons can be clicked, since the listeners below
        // call pvCustomLunar and popupWindowDateWheel directly.
        initLunarPicker();
        initPopDateWheel();
        // Created once here and shown by every query in getData; each of getData's callbacks
        // dismisses it.
        myProgressDialog = MyProgressDialog.createDialog(getActivity());
        btn_select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvCustomLunar.show();
            }
        });
        btn_select_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view only supplies the window token; Gravity.BOTTOM with zero
                // offsets places the popup at the bottom of the screen.
                popupWindowDateWheel.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });
        mContainer = root.findViewById(R.id.view_ad_container);
        // The banner is created and loaded straight away, so a new banner is requested each time
        // this view is made.
        mAdBanner = new MMAdBanner(getActivity(), "YOUR_BANNER_AD_ID");
        mAdBanner.onCreate();
        loadBannerAd();

        // The interstitial is loaded before it is needed so that updateUi can usually show it at
        // once after a result; if it is not ready by then, updateUi starts another load instead.
        mVerFullScreenInterstitialAd = new MMAdFullScreenInterstitial(getActivity(), "YOUR_INTERSTITIAL_AD_ID");
        mVerFullScreenInterstitialAd.onCreate();
        loadInterstitialAd();
        return root;

    }

    /**
     * Runs only after a reply whose error_code reads as 0. It first gives the interstitial its
     * chance to show, then rebuilds tv_detail from the result object inside object.
     */
    private void updateUi() {
        // An answer that comes after the user has left has no screen to show on.
        if (!isAdded()) {
            return;
        }
        try {
            // The interstitial is involved only when the switch is exactly "on"; an empty or
            // different value skips both showing and loading.
            if (!TextUtils.isEmpty(Constant.CHAPING_XIAOMI)) {
                if (Constant.CHAPING_XIAOMI.equals("on")) {
                    if (isInterstitialAdLoad) {
                        showInterstitialAd();
                    } else {
                        loadInterstitialAd();
                    }
                }
            }
            // getJSONObject throws if result is missing or is not an object, which jumps to the
            // catch and leaves tv_detail unchanged. After that, optString gives an empty string
            // for any absent key, so a partial result still renders every label.
            JSONObject jsonObject = object.getJSONObject("result");
            // Each setter styles the span appended just before it, so each label is black and each
            // value is 15sp (the true flag makes the size sp), with appendLine between pairs.
            // create() sets the finished text on tv_detail, replacing the old text, so a new query
            // overwrites the last one rather than adding to it.
            SpanUtils.with(tv_detail).append("星座名称：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("name"))
                    .setFontSize(15, true)
                    .appendLine()
                    .append("星座公历日期范围：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("range"))
                    .setFontSize(15, true)
                    .appendLine()
                    .append("特点：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("zxtd"))
                    .setFontSize(15, true)
                    .appendLine()
                    .append("属性：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("sssx"))
                    .setFontSize(15, true)
                    .appendLine()
                    .append("掌管宫位：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("zggw"))
                    .setFontSize(15, true)
                    .appendLine()
                    .append("阴阳性：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("yysx"))
                    .setFontSize(15, true)
                    .appendLine()
                    .append("最大特征：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("zdtz"))
                    .setFontSize(15, true)
                    .appendLine()
                    .append("主管星：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("zgxx"))
                    .setFontSize(15, true)
                    .appendLine()
                    .append("颜色：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("xyys"))
                    .setFontSize(15, true)
                    .appendLine()
                    .append("珠宝：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("jssw"))
                    .setFontSize(15, true)
                    .appendLine()
                    .append("幸运号码：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("xyhm"))
                    .setFontSize(15, true)
                    .appendLine()
                    .append("金属：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("kyjs"))
                    .setFontSize(15, true)
                    .appendLine()
                    .append("基本表现：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("bx"))
                    .setFontSize(15, true)
                    .appendLine()
                    .append("优点：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("yd"))
                    .setFontSize(15, true)
                    .appendLine()
                    .append("缺点：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("qd"))
                    .setFontSize(15, true)
                    .appendLine()
                    .append("基本特质：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("jbtz"))
                    .setFontSize(15, true)
                    .appendLine()
                    .append("具体特质：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("jttz"))
                    .setFontSize(15, true)
                    .appendLine()
                    .append("行事风格：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("xsfg"))
                    .setFontSize(15, true)
                    .appendLine()
                    .append("个性缺点：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("gxmd"))
                    .setFontSize(15, true)
                    .appendLine()
                    .append("总体评价：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("zj"))
                    .setFontSize(15, true)
                    .create();
        } catch (JSONException e) {
            // A missing result only prints the stack trace; the user sees no toast.
            e.printStackTrace();
        }
    }


    /**
     * Sends one query whose keyword is either a date string from the date picker or a
     * constellation name from the wheel; both go through the same parameter.
     */
    private void getData(String date) {
        // The dialog stays up until one of the callbacks below dismisses it.
        myProgressDialog.show();
        OkGo.<JSONObject>get("http://apis.juhe.cn/fapig/constellation/query").params("key", "YOUR_JUHE_API_KEY")
                .params("keyword", date)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbsCallback<JSONObject>() {

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        Log.e("hel", "onSuccess: " + response.body());
                        myProgressDialog.dismiss();
                        object = response.body();
                        // optInt returns 0 when error_code is absent, so a reply without that key
                        // counts as a success and is left to updateUi.
                        if (object.optInt("error_code") == 0) {
                            updateUi();
                        } else {
                            // The server's reason text is preferred; the generic message is used
                            // only when that key is missing.
                            if (object.has("reason")) {
                                ToastUtils.showShort(object.optString("reason"));
                            } else {
                                ToastUtils.showShort("请求错误，请稍后重试");
                            }
                        }


                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        myProgressDialog.dismiss();
                        Log.e("hel", "onError: " + response.message());
                        ToastUtils.showShort("请求错误，请稍后重试");
                    }

                    @Override
                    public void onCacheSuccess(Response<JSONObject> response) {
                        super.onCacheSuccess(response);
                        Log.e("hel", "onCacheSuccess: " + response.body());
                        myProgressDialog.dismiss();
                        object = response.body();
                        // A reply taken from the cache is handled like a fresh one, except that
                        // its error toast never uses reason.
                        if (object.optInt("error_code") == 0) {
                            updateUi();
                        } else {
                            ToastUtils.showShort("请求错误，请稍后重试");
                        }

                    }

                    @Override
                    public JSONObject convertResponse(okhttp3.Response response) throws Throwable {
                        // Parses the raw body into a JSONObject; a body that is not valid JSON
                        // makes the constructor throw, so no half-built object reaches onSuccess.
                        return new JSONObject(response.body().string());
                    }
                });
    }

    /**
     * Builds the date picker once; confirming a date hands it, formatted, to getData.
     */
    private void initLunarPicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        // The current moment is both the initial position and the upper bound, so no future date
        // can be picked.
        Calendar startDate = Calendar.getInstance();
        // The earliest selectable date.
        startDate.set(1900, Calendar.FEBRUARY, 23);
        pvCustomLunar = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // DateUtil.getDate turns the picked Date into the keyword string that is sent to
                // the query.
                String time = DateUtil.getDate(date);
                getData(time);
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, selectedDate)
                .setLayoutRes(R.layout.itemselect_date, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData delivers the wheel's current date to onTimeSelect,
                                // which starts the query; dismiss comes after it so the picker
                                // closes only once the choice is passed on.
                                pvCustomLunar.returnData();
                                pvCustomLunar.dismiss();
                            }
                        });
                        CheckBox cb_lunar = (CheckBox) v.findViewById(R.id.cb_lunar);
                        cb_lunar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Flips the picker's own mode rather than using isChecked, so the
                                // box and the mode stay in step only while this checkbox is the
                                // one thing that changes the mode.
                                pvCustomLunar.setLunarCalendar(!pvCustomLunar.isLunarCalendar());
                                // Checked gives the year column weight 0.8 against 1 for each
                                // other column; unchecked gives 1 against 1.1. The year column is
                                // narrower in both cases, more so in lunar mode.
                                setTimePickerChildWeight(v, isChecked ? 0.8f : 1f, isChecked ? 1f : 1.1f);
                            }

                            // Assumes the first child of the timepicker layout is the year column
                            // and that every child uses LinearLayout.LayoutParams; each child
                            // after the first gets the month-and-day weight.
                            private void setTimePickerChildWeight(View v, float yearWeight, float monthAndDayWeight) {
                                ViewGroup timepicker = v.findViewById(R.id.timepicker);
                                View yearView = timepicker.getChildAt(0);
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) yearView.getLayoutParams();
                                layoutParams.weight = yearWeight;
                                // Setting the params again makes the layout apply the changed
                                // weight.
                                yearView.setLayoutParams(layoutParams);
                                for (int i = 1; i < timepicker.getChildCount(); i++) {
                                    View childAt = timepicker.getChildAt(i);
                                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) childAt.getLayoutParams();
                                    param.weight = monthAndDayWeight;
                                    childAt.setLayoutParams(param);
                                }
                            }
                        });
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.RED)
                .build();

    }

    /**
     * Fills the wheel items from constellations and builds the bottom popup that holds the wheel;
     * its OK button sends the chosen name to getData.
     */
    private void initPopDateWheel() {
        // The list outlives the view, so a view made anew refills it rather than adding to it.
        mOptionsItems.clear();
        // Each item reads as the name, a space, then the date range.
        for (int i = 0; i < constellations.length; i++) {
            mOptionsItems.add(constellations[i][0] + " " + constellations[i][1]);
        }
        View popupWindow_view = getLayoutInflater().inflate(R.layout.popup_date_wheelview, null);
        popupWindow_view.setFocusable(true);
        popupWindow_view.setFocusableInTouchMode(true);
        popupWindowDateWheel = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup receives key events, which the back-key handling below needs.
        popupWindowDateWheel.setFocusable(true);
        popupWindowDateWheel.setOutsideTouchable(true);
        popupWindowDateWheel.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the window to fully opaque whenever the popup closes, whether through
                // OK, the back key or an outside touch.
                setBackgroundAlpha(1f);
            }
        });
        // A background drawable is needed for setOutsideTouchable to dismiss the popup on outside
        // touches. A transparent one keeps it invisible.
        popupWindowDateWheel.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow_view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes the popup and consumes the key; any other key is passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindowDateWheel.dismiss();
                    return true;
                }

                return false;
            }
        });
        wheelView = popupWindow_view.findViewById(R.id.wheelview);
        TextView tv_ok = popupWindow_view.findViewById(R.id.diy_dialog_ok);
        // The list does not wrap around, eight rows are visible at once and rows fade toward the
        // edges.
        wheelView.setCyclic(false);
        wheelView.setTextSize(16);
        wheelView.setAlphaGradient(true);
        wheelView.setItemsVisibleCount(8);
        wheelView.setLineSpacingMultiplier(2);
        //设置动画效果
        popupWindowDateWheel.setAnimationStyle(R.style.popup_bottom_anim);
        // The adapter reads mOptionsItems, which was refilled at the top of this method.
        wheelView.setAdapter(new ArrayWheelAdapter<>(mOptionsItems));
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current position indexes constellations directly, because the items were
                // built from it in the same order; for example, position 9 gives 摩羯座.
                int i = wheelView.getCurrentItem();
                popupWindowDateWheel.dismiss();
                // Stops any scroll still settling, after the position has already been read.
                wheelView.cancelFuture();
                String name = constellations[i][0];
                // 摩羯座 is sent in the variant form 魔羯座; every other name is sent exactly as listed.
                if (name.equals("摩羯座")) {
                    getData("魔羯座");
                } else {
                    getData(name);
                }
            }
        });

    }


    /**
     * 设置添加屏幕的背景透明度
     */
    protected void setBackgroundAlpha(float bgAlpha) {
        // Needs the fragment to be attached, since getActivity() supplies the window; the alpha
        // applies to the whole activity window.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 自己定义广告容器信息
     */
    public void loadBannerAd() {
        //先移除，再添加
        mContainer.removeAllViews();
        // Asks for a 640 by 320 image shown in a 600 by 90 view; the container and activity set
        // below tell the SDK where the banner goes.
        MMAdConfig adConfig = new MMAdConfig();
        //获取广告数据设置支持deeplink
        adConfig.supportDeeplink = true;

        adConfig.imageWidth = 640; // 广告宽
        adConfig.imageHeight = 320; // 广告高

        adConfig.viewWidth = 600;//广告view所在view的宽
        adConfig.viewHeight = 90;//广告view所在view的高

        adConfig.setBannerContainer(mContainer);
        adConfig.setBannerActivity(getActivity());

        mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                Log.e("hel", "onBannerAdLoaded: " + ads.size());
                // Only the first ad in the list is kept. An empty list leaves mBannerAd as it was,
                // and showAd is called in either case.
                if (ads != null && ads.size() > 0) {
                    mBannerAd = ads.get(0);
                }
                showAd();
            }

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                Log.e("hel", "onBannerAdLoadError: " + error);
            }
        });

    }

    /**
     * Does nothing when no banner has been kept yet; each listener callback below only logs.
     */
    private void showAd() {
        //广告展现
        if (mBannerAd != null) {
            mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                @Override
                public void onAdShow() {
                    //广告曝光回调
                    Log.e("hel", "onAdShow: ");
                }

                @Override
                public void onAdClicked() {
                    //广告点击回调
                    Log.e("hel", "onAdClicked: ");
                }

                @Override
                public void onAdDismissed() {
                    //广告关闭回调
                    Log.e("hel", "onAdDismissed: ");
                }

                @Override
                public void onAdRenderFail(int errorCode, String msg) {
                    //广告因为异常原因不能展示时会回调此方法
                    Log.e("hel", "onAdRenderFail: ");
                }
            });
        }
    }

    /**
     * 插屏
     */
    private void loadInterstitialAd() {
        // Requests a portrait 1080 by 1920 ad and passes the current activity to the SDK along
        // with it.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;//广告view所在view的宽
        adConfig.viewHeight = 1920;//广告view所在view的高

        adConfig.setInsertActivity(getActivity());
        mVerFullScreenInterstitialAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                Log.e("hel", "MMFullScreenInterstitialAd: " + ad);
                // A successful load marks the ad as ready and resets the retry count, so later
                // failures get three new retries.
                if (ad != null) {
                    mmInterstitialAd = ad;
                    isInterstitialAdLoad = true;
                    interstitialAdLoadTry = 0;
                } else {
                    isInterstitialAdLoad = false;
                    // A null ad counts as a failure: message 0 asks the handler to retry after
                    // 3000 ms.
                    handler.sendEmptyMessageDelayed(0, 3000);
                }
            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                Log.e("hel", "MMAdError: " + error);
                // Takes the same retry path as a null ad.
                isInterstitialAdLoad = false;
                handler.sendEmptyMessageDelayed(0, 3000);
            }
        });
    }

    /**
     * Called only when isInterstitialAdLoad is true, and that flag is set only together with a
     * non-null mmInterstitialAd.
     */
    private void showInterstitialAd() {
        mmInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                // SDK 展示全屏广告时的回调方法
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                // SDK 返回点击广告时的回调方法
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                // SDK 视频播放完时的回调方法
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                // SDK 视频播放跳过时的回调方法
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd fullScreenInterstitialAd) {

                // SDK 关闭广告时的回调方法，关闭后重新加载插屏
                loadInterstitialAd();
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd fullScreenInterstitialAd, int errCode, String errMsg) {

                // SDK 全屏广告通过 render 展示时失败的回调方法
            }
        });
        // A shown ad is used up: the next query loads a new one.
        isInterstitialAdLoad = false;
        mmInterstitialAd.showAd(getActivity());
    }

    // 插屏加载失败后延时重试，最多 3 次
    Handler handler = new Handler() {
        // Traced: the first load fails, the count becomes 1 and a retry runs; failures at 2 and 3
        // retry as well, and at 4 retrying stops, for four attempts in all. The count then stays
        // above 3 until a load succeeds, so a later failed load, such as one started from
        // updateUi, schedules no further retry. The no-argument Handler uses the looper of the
        // thread that created the fragment.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                interstitialAdLoadTry++;
                if (interstitialAdLoadTry <= 3) {
                    loadInterstitialAd();
                }

            }
        }
    };

    @Override
    public void onDestroy() {
        // Drops any pending retry so that no load starts for a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}

/*
 * Looks up dream interpretations by keyword: the button sends the typed word to a remote query
 * service, the JSON reply fills the list, and tapping a row opens a detail screen with that
 * result's title and lines. A rewarded video ad is loaded when the view is created and is retried
 * through a handler after failures. When the video is played from the confirm dialog, earning the
 * reward runs the same search. isVideoAdLoad, mmRewardVideoAd and videoLoadTry are shared by the
 * load callbacks, the show method and the retry handler, so the video can be shown only after a
 * successful load has stored it.
 */
package com.lorleria.lietest.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lorleria.lietest.R;
import com.lorleria.lietest.activity.DreamDetailActivity;
import com.lorleria.lietest.adapter.DreamAdapter;
import com.lorleria.lietest.bean.DreamBean;
import com.lorleria.lietest.utils.MyProgressDialog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.ArrayList;
import java.util.List;

public class DreamFragment extends Fragment {

    private View view;
    private EditText et_word;
    private Button btn_start;
    private ListView listview;
    private DreamAdapter dreamAdapter;
    private MyProgressDialog myProgressDialog;

    private MMRewardVideoAd mmRewardVideoAd;//视频广告
    private MMAdRewardVideo mAdRewardVideo;
    /**
     * Set to true only after a load has stored a non-null ad, and cleared when that ad is shown.
     */
    private boolean isVideoAdLoad;
    private int videoLoadTry;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dream, container, false);
        et_word = view.findViewById(R.id.et_word);
        btn_start = view.findViewById(R.id.btn_start);
        listview = view.findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after a search has built dreamAdapter, so the adapter is present
                // whenever a row can be tapped.
                DreamBean.ResultBean resultBean = (DreamBean.ResultBean) dreamAdapter.getItem(position);
                List<String> strings = resultBean.getList();
                Intent intent = new Intent(getActivity(), DreamDetailActivity.class);
                intent.putExtra("title", resultBean.getTitle());
                // The cast needs the result's list to be an ArrayList at runtime, because the
                // extra takes that type. The title and the lines travel under the keys title and
                // detail.
                intent.putStringArrayListExtra("detail", (ArrayList<String>) strings);
                startActivity(intent);
            }
        });

        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty keyword only shows a toast and sends no request.
                if (TextUtils.isEmpty(et_word.getText().toString())) {
                    ToastUtils.showShort("请输入关键字");
                } else {
                    getData();
                }
            }
        });

        // One progress dialog is created here and reused by every request: it is shown when a
        // request starts and dismissed on each outcome.
        myProgressDialog = MyProgressDialog.createDialog(getActivity());


        mAdRewardVideo = new MMAdRewardVideo(getActivity(), "YOUR_REWARD_VIDEO_AD_ID");//视频广告位
        mAdRewardVideo.onCreate();
        loadVideoAd();
        return view;
    }


    private void getData() {
        myProgressDialog.show();
        // The query sends the typed keyword, a service key and a flag for full results. Under the
        // chosen cache mode a reply can arrive through onCacheSuccess, which handles it the same
        // way as onSuccess.
        OkGo.<String>get("http://v.juhe.cn/dream/query")
                .params("key", "YOUR_JUHE_API_KEY")
                .params("q", et_word.getText().toString())
                .params("full", "1")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("hel", "onSuccess: "+response.body());
                        DreamBean dreamBean = GsonUtils.fromJson(response.body(), DreamBean.class);
                        myProgressDialog.dismiss();
                        // error_code 0 means the service answered the query. A null result then
                        // means there was no match, and any other code gets a generic retry toast.
                        // Each search builds a new adapter instead of updating the old list.
                        if (dreamBean.getError_code() == 0) {
                            if (dreamBean.getResult() != null) {
                                dreamAdapter = new DreamAdapter(getActivity(), dreamBean.getResult());
                                listview.setAdapter(dreamAdapter);
                            } else {
                                ToastUtils.showShort("没有找到结果");
                            }
                        } else {
                            ToastUtils.showShort("请求错误，请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request still closes the progress dialog before it reports the
                        // error.
                        myProgressDialog.dismiss();
                        Log.e("hel", "onError: " + response.message());
                        ToastUtils.showShort("请求错误，请稍后重试");
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                        Log.e("hel", "onCacheSuccess: "+response.body());
                        DreamBean dreamBean = GsonUtils.fromJson(response.body(), DreamBean.class);
                        myProgressDialog.dismiss();
                        if (dreamBean.getError_code() == 0) {
                            if (dreamBean.getResult() != null) {
                                dreamAdapter = new DreamAdapter(getActivity(), dreamBean.getResult());
                                listview.setAdapter(dreamAdapter);
                            } else {
                                ToastUtils.showShort("没有找到结果");
                            }
                        } else {
                            ToastUtils.showShort("请求错误，请稍后重试");
                        }
                    }
                });
    }


    public void showDialogGood() {
        // The dialog uses a custom layout and style and ignores the back key and outside taps, so
        // it closes only through its two buttons.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_good, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.DiyDialog);
        dialog.setContentView(v);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView diy_dialog_title = (TextView) v.findViewById(R.id.diy_dialog_title);
        diy_dialog_title.setText("观看视频查看结果");
        TextView diy_dialog_cancle = (TextView) v.findViewById(R.id.diy_dialog_cancle);
        TextView diy_dialog_ok = (TextView) v.findViewById(R.id.diy_dialog_ok);
        diy_dialog_ok.setText("观看");
        diy_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        diy_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The watch button plays the video only if one is loaded. Otherwise it starts a
                // new load and tells the user that playback failed, so a later tap can succeed.
                if (isVideoAdLoad) {
                    showVideoAd();
                } else {
                    loadVideoAd();
                    Toast.makeText(getActivity(), "视频播放失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }


    private void loadVideoAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        // Reward details sent with the request: five of the named reward for the given user id.
        adConfig.rewardCount = 5;
        adConfig.rewardName = "金币";
        adConfig.userId = "test1234";
        adConfig.setRewardVideoActivity(getActivity());
        mAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                Log.e("hel", "onRewardVideoAdLoadError: " + error);
                //开发者可选择重新加载视频广告,广告加载成功后再显示广告
                isVideoAdLoad = false;
                // Message 1 is the video retry signal. After 3000 ms the handler counts it and
                // reloads while the count is at most 3.
                handler.sendEmptyMessageDelayed(1, 3000);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ads) {
                Log.e("hel", "onRewardVideoAdLoaded: ");
                if (ads != null) {
                    //视频广告加载成功，此时可显示视频广告
                    mmRewardVideoAd = ads;
                    isVideoAdLoad = true;
                    // A success resets the retry budget for any later run of failures.
                    videoLoadTry = 0;
                } else {
                    isVideoAdLoad = false;
                    handler.sendEmptyMessageDelayed(1, 3000);
                }
            }
        });
    }


    private void showVideoAd() {
        // The listener is attached before showAd, so that the reward and close callbacks take
        // effect for this showing.
        mmRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd rewardVideoAd) {

            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd rewardVideoAd) {

            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd rewardVideoAd) {

            }

            @Override
            public void onAdReward(MMRewardVideoAd rewardVideoAd, MMAdReward reward) {
                //实现激励回调
                getData();
            }

            @Override
            public void onAdClicked(MMRewardVideoAd rewardVideoAd) {

            }

            @Override
            public void onAdClosed(MMRewardVideoAd reward) {
                //视频广告关闭时回调，关闭后重新加载
                loadVideoAd();
            }

            @Override
            public void onAdError(MMRewardVideoAd reward, MMAdError error) {

            }
        });
        // A shown video is used up: the next watch needs a new one.
        isVideoAdLoad = false;
        //显示视频广告
        mmRewardVideoAd.showAd(getActivity());
    }

    @Override
    public void onDestroy() {
        // Clearing the handler drops any pending video retry once the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    //视频广告加载失败后延迟重试，最多3次
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The first failure makes the count 1 and reloads, and the reloads continue at counts
            // 2 and 3. The fourth message raises it to 4 and stops, and it stays there until a
            // load succeeds and resets it.
            if (msg.what == 1) {
                videoLoadTry++;
                if (videoLoadTry <= 3) {
                    loadVideoAd();
                }
            }
        }
    };
}

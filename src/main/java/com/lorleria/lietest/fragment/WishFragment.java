/*
 * Lets the user pick a male and a female zodiac sign and fetches a compatibility reading for the
 * pair from a remote query service. Both signs start as random picks. Tapping either side opens a
 * wheel dialog, and isBoy tells the shared dialog which side it edits. The start button may first
 * route the user to the store through a rating dialog, depending on Constant.HP and the "no_good"
 * preference. onResume times how long the user was away to decide whether to clear that
 * preference. A successful response is stored in object and rendered into tv_detail by updateUi.
 */
package com.lorleria.lietest.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.contrarywind.view.WheelView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lorleria.lietest.R;
import com.lorleria.lietest.utils.Constant;
import com.lorleria.lietest.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class WishFragment extends Fragment {


    /**
     * Root view inflated in onCreateView; the click listeners' own view parameter shadows this
     * field inside their bodies.
     */
    View view;
    private ImageView iv_1;
    private TextView tvTitle_1;
    private TextView tvTime_1;
    private ImageView iv_2;
    private TextView tvTitle_2;
    private TextView tvTime_2;
    private TextView tv_detail;
    private Button btn_start;
    private LinearLayout ll_select_boy;
    private LinearLayout ll_select_girl;
    /**
     * Most recent parsed response. Either success callback sets it just before calling updateUi,
     * and it is null until the first response arrives.
     */
    JSONObject object;

    /**
     * Rows are {name, date range}. The row order must match constellationIcons and mOptionsItems,
     * because one index selects from all three.
     */
    String[][] constellations = {{"白羊座", "3.21-4.19"}, {"金牛座", "4.20-5.20"}, {"双子座", "5.21-6.21"},{"巨蟹座", "6.22-7.22"},
            {"狮子座", "7.23-8.22"}, {"处女座", "8.23-9.22"},{"天秤座", "9.23-10.23"},{"天蝎座", "10.24-11.22"},
            {"射手座", "11.23-12.21"},{"摩羯座", "12.22-1.19"},{"水瓶座", "1.20-2.18"}, {"双鱼座", "2.19-3.20"}};
    int[] constellationIcons = {R.mipmap.x1, R.mipmap.x2, R.mipmap.x3, R.mipmap.x4, R.mipmap.x5, R.mipmap.x6, R.mipmap.x7, R.mipmap.x8, R.mipmap.x9,
            R.mipmap.x10, R.mipmap.x11, R.mipmap.x12};
    private MyProgressDialog myProgressDialog;
    private List<String> mOptionsItems = new ArrayList<>();
    /**
     * Set by the side that opened the wheel dialog and read again by the dialog's OK handler, so
     * it decides which of the two displays the chosen sign replaces.
     */
    private boolean isBoy;
    /**
     * -1 means this side's wheel has never been opened. The first open seeds it with the random
     * pick so the wheel starts on the sign already shown. After that it keeps the last confirmed
     * index.
     */
    private int currentSelectBoy = -1;
    private int currentSelectGirl = -1;
    private long timeReturn;
    /**
     * Moment the user confirmed the rating dialog, or 0 when no store trip is pending. onResume
     * compares it with timeReturn and then resets it.
     */
    private long timeClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wish, container, false);
        iv_1 = view.findViewById(R.id.iv_1);
        tvTitle_1 = view.findViewById(R.id.tvTitle_1);
        tvTime_1 = view.findViewById(R.id.tvTime_1);
        iv_2 = view.findViewById(R.id.iv_2);
        tvTitle_2 = view.findViewById(R.id.tvTitle_2);
        tvTime_2 = view.findViewById(R.id.tvTime_2);
        tv_detail = view.findViewById(R.id.tv_detail);
        btn_start = view.findViewById(R.id.btn_start);
        ll_select_boy = view.findViewById(R.id.ll_select_boy);
        ll_select_girl = view.findViewById(R.id.ll_select_girl);
        // Created once per view. The start button shows it, and each response callback dismisses
        // it on both its success and error branches.
        myProgressDialog = MyProgressDialog.createDialog(getActivity());
        // nextInt(12) yields 0 to 11, which matches the 12 entries in constellationIcons and
        // constellations. The two picks are independent and may be the same sign.
        int random1 = new Random().nextInt(12);
        int random2 = new Random().nextInt(12);
        iv_1.setImageResource(constellationIcons[random1]);
        tvTitle_1.setText(constellations[random1][0]);
        tvTime_1.setText(constellations[random1][1]);
        iv_2.setImageResource(constellationIcons[random2]);
        tvTitle_2.setText(constellations[random2][0]);
        tvTime_2.setText(constellations[random2][1]);
        // Each wheel entry is the name and range joined by a space, built in constellations order,
        // so the wheel position can be used directly as a constellations index. The list outlives
        // the view, so a view made anew refills it rather than adding to it.
        mOptionsItems.clear();
        for (int i=0;i<constellations.length;i++){
            mOptionsItems.add(constellations[i][0]+" "+constellations[i][1]);
        }
        ll_select_boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isBoy = true;
                // Only the first open uses the random index; later opens keep whatever the user
                // last confirmed.
                if(currentSelectBoy == -1){
                    currentSelectBoy = random1;
                }
                showDialog();
            }
        });
        ll_select_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isBoy = false;
                if(currentSelectGirl == -1){
                    currentSelectGirl = random2;
                }
                showDialog();
            }
        });
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only when Constant.HP equals "on" and "no_good" is still true does the tap show
                // the rating dialog instead of querying. An unset "no_good" reads as true, so the
                // gate holds until onResume stores false.
                if (Constant.HP.equals("on")) {
                    if (SPUtils.getInstance().getBoolean("no_good", true)) {
                        showDialogGood();
                    }else{
                        myProgressDialog.show();
                        getData();
                    }
                } else {
                    myProgressDialog.show();
                    getData();
                }
            }
        });
        return view;
    }



    /**
     * Non-cancelable prompt with two buttons. Cancel just closes it. OK closes it, records
     * timeClick and opens the store page for this app's own package, which sets up the timing
     * check in onResume.
     */
    public void showDialogGood() {
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_good, null);
        final Dialog dialog_system = new Dialog(getActivity(), R.style.DiyDialog);
        dialog_system.setContentView(mView);
        dialog_system.setCancelable(false);
        dialog_system.setCanceledOnTouchOutside(false);
        TextView cancle = mView.findViewById(R.id.diy_dialog_cancle);
        TextView ok = mView.findViewById(R.id.diy_dialog_ok);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_system.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_system.dismiss();
                timeClick = System.currentTimeMillis();
                toMarket(getActivity().getPackageName());
            }
        });

        dialog_system.show();
    }

    public boolean toMarket(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        timeReturn = System.currentTimeMillis();
        long cha = timeReturn - timeClick;
        // A timeClick of 0 means no store trip was started, and a gap under 2000 ms is treated as
        // not having left at all. Neither case shows a toast or touches timeClick.
        if (timeClick == 0 || cha < 2000) {
            // 没有点击
        } else {
            if (cha >= 10000) {
                Toast.makeText(getActivity(), "恭喜，解锁成功!", Toast.LENGTH_SHORT).show();
                SPUtils.getInstance().put("no_good", false);
            } else {
                Toast.makeText(getActivity(), "五星好评即可解锁星座配对！", Toast.LENGTH_LONG).show();
            }
            // Clearing the click time stops a later resume, such as returning from another app,
            // from being judged again.
            timeClick = 0;
        }
    }

    /**
     * Renders the stored response into tv_detail as nine labelled lines. It returns without
     * drawing if the fragment is no longer attached, because getResources would have no activity
     * behind it.
     */
    private void updateUi(){
        // An answer that comes after the user has left has no screen to show on.
        if (!isAdded()) {
            return;
        }
        try {
            // getJSONObject throws when "result" is missing or not an object. The catch below then
            // leaves tv_detail as it was, while optString turns any missing field into an empty
            // string.
            JSONObject result = object.getJSONObject("result");
            // Each label is painted black and each value is set to 15 dp. The last value ends with
            // create() instead of appendLine, so no trailing blank line follows it.
            SpanUtils.with(tv_detail)
                    .append("男方星座：").setForegroundColor(getResources().getColor(R.color.black))
                    .append(result.optString("men")).setFontSize(15,true).appendLine()
                    .append("女方星座：").setForegroundColor(getResources().getColor(R.color.black))
                    .append(result.optString("women")).setFontSize(15,true).appendLine()
                    .append("配对指数：").setForegroundColor(getResources().getColor(R.color.black))
                    .append(result.optString("zhishu")).setFontSize(15,true).appendLine()
                    .append("配对比重：").setForegroundColor(getResources().getColor(R.color.black))
                    .append(result.optString("bizhong")).setFontSize(15,true).appendLine()
                    .append("两情相悦指数：").setForegroundColor(getResources().getColor(R.color.black))
                    .append(result.optString("xiangyue")).setFontSize(15,true).appendLine()
                    .append("天长地久指数：").setForegroundColor(getResources().getColor(R.color.black))
                    .append(result.optString("tcdj")).setFontSize(15,true).appendLine()
                    .append("结果描述：").setForegroundColor(getResources().getColor(R.color.black))
                    .append(result.optString("jieguo")).setFontSize(15,true).appendLine()
                    .append("恋爱建议：").setForegroundColor(getResources().getColor(R.color.black))
                    .append(result.optString("lianai")).setFontSize(15,true).appendLine()
                    .append("注意事项：").setForegroundColor(getResources().getColor(R.color.black))
                    .append(result.optString("zhuyi")).setFontSize(15,true).create();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends both displayed sign names as the men and women parameters. The two success callbacks
     * store the body and render it only when error_code is 0; otherwise, and on error, they show a
     * toast.
     */
    private void getData(){
        OkGo.<JSONObject>get("http://apis.juhe.cn/xzpd/query")
                .params("key", "YOUR_JUHE_API_KEY")
                .params("men", tvTitle_1.getText().toString().replace("座",""))
                .params("women", tvTitle_2.getText().toString().replace("座",""))
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbsCallback<JSONObject>() {

                    @Override
                    public JSONObject convertResponse(okhttp3.Response response) throws Throwable {
                        // The whole response body is read as text and parsed, so every callback
                        // below receives a JSONObject rather than a raw string.
                        return new JSONObject(response.body().string());
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        Log.e("hel", "onSuccess: "+response.body());
                        myProgressDialog.dismiss();
                        object = response.body();
                        // optInt returns 0 when "error_code" is absent, so a body without that key
                        // takes the success path and updateUi decides whether "result" is usable.
                        if (object.optInt("error_code") == 0) {
                            updateUi();
                        } else {
                            ToastUtils.showShort("请求错误，请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        myProgressDialog.dismiss();
                        Log.e("hel", "onError: "+response.message() );
                        ToastUtils.showShort("请求错误，请稍后重试");
                    }

                    @Override
                    public void onCacheSuccess(Response<JSONObject> response) {
                        super.onCacheSuccess(response);
                        Log.e("hel", "onCacheSuccess: "+response.body());
                        myProgressDialog.dismiss();
                        object = response.body();
                        if (object.optInt("error_code") == 0) {
                            updateUi();
                        } else {
                            ToastUtils.showShort("请求错误，请稍后重试");
                        }
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            ToastUtils.showShort("点击男女星座图标切换星座");
        }
    }

    /**
     * Shared by both sides. isBoy chooses the starting index and the title, and the OK handler
     * writes the choice back to that side's index and views. Cancel closes the dialog without
     * changing anything.
     */
    public void showDialog() {
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_xz, null);
        final Dialog dialog_system = new Dialog(getActivity(), R.style.DiyDialog);
        dialog_system.setContentView(mView);
        dialog_system.setCancelable(false);
        dialog_system.setCanceledOnTouchOutside(false);
        WheelView wheelView = mView.findViewById(R.id.wheelview);
        TextView title = mView.findViewById(R.id.diy_dialog_title);
        TextView cancle = mView.findViewById(R.id.diy_dialog_cancle);
        TextView ok = mView.findViewById(R.id.diy_dialog_ok);
        // currentSelectBoy or currentSelectGirl is never -1 here, because each click listener
        // seeds it before calling this method.
        if (isBoy) {
            wheelView.setCurrentItem(currentSelectBoy);
            title.setText("请选择男方星座");
        } else {
            wheelView.setCurrentItem(currentSelectGirl);
            title.setText("请选择女方星座");
        }
        // Turning cycling off makes the wheel stop at the first and last of the 12 entries instead
        // of wrapping around.
        wheelView.setCyclic(false);
        wheelView.setTextSize(15);
        wheelView.setItemsVisibleCount(6);
        // 透明度
        wheelView.setAlphaGradient(true);
        // 间距
        wheelView.setLineSpacingMultiplier(3.0f);
        // 设置数据
        wheelView.setAdapter(new ArrayWheelAdapter<String>(mOptionsItems));

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_system.dismiss();
            }
        });
        // Confirming stores the index for the active side, so reopening the same side starts the
        // wheel at this choice.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_system.dismiss();
                // The wheel index maps straight into constellationIcons and constellations, because
                // mOptionsItems was built in the same order.
                int currentItem = wheelView.getCurrentItem();
                if (isBoy) {
                    currentSelectBoy = currentItem;
                    iv_1.setImageResource(constellationIcons[currentItem]);
                    tvTitle_1.setText(constellations[currentItem][0]);
                    tvTime_1.setText(constellations[currentItem][1]);
                } else {
                    currentSelectGirl = currentItem;
                    iv_2.setImageResource(constellationIcons[currentItem]);
                    tvTitle_2.setText(constellations[currentItem][0]);
                    tvTime_2.setText(constellations[currentItem][1]);
                }
            }
        });

        dialog_system.show();
    }

}

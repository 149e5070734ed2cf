/*
 * Shows one star sign's fortune for today in a single TextView, one labelled paragraph per field.
 * onCreateView inflates yunshi_item, binds tv and calls getData, which sends an asynchronous GET
 * whose converter turns the body into a JSONObject. The callbacks keep that object in a field, and
 * updateUi formats it when error_code is 0. Failures show a toast with the server's reason or a
 * generic retry message.
 */
package com.lorleria.lietest.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lorleria.lietest.R;
import com.lorleria.lietest.activity.ShowYunShiActivity;

import org.json.JSONObject;

public class Fragment_today extends Fragment {
    View view;
    TextView tv;
    /**
     * Holds the latest reply, set by the success callbacks right before updateUi uses it; null
     * until a reply arrives.
     */
    JSONObject object;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.yunshi_item, container, false);
        tv = (TextView) view.findViewById(R.id.tv);
        // Runs after tv is found because the reply path writes to tv; a new request goes out every
        // time the view is rebuilt.
        getData();
        return view;
    }

    /**
     * Unlike the month and week pages this reply uses datetime for the date and adds color,
     * number, QFriend and summary. Missing keys become empty strings through optString, so nothing
     * here throws on a partial reply.
     */
    private void updateUi() {
        StringBuilder sb = new StringBuilder();
        sb.append("日期：" + object.optString("datetime") + "\n\n");
        sb.append("综合指数：" + object.optString("all") + "\n\n");
        sb.append("幸运色：" + object.optString("color") + "\n\n");
        sb.append("健康指数：" + object.optString("health") + "\n\n");
        sb.append("爱情指数：" + object.optString("love") + "\n\n");
        sb.append("财运指数：" + object.optString("money") + "\n\n");
        sb.append("幸运数字：" + object.optString("number") + "\n\n");
        sb.append("速配星座：" + object.optString("QFriend") + "\n\n");
        sb.append("工作指数：" + object.optString("work") + "\n\n");
        // summary is the last entry, so it gets no trailing blank line.
        sb.append("今日概述：" + object.optString("summary"));

        tv.setText(sb.toString());

    }

    private void getData() {
        // type=today selects the daily data; consName is ShowYunShiActivity.xing read at the
        // moment this runs, so it must be set before the page is shown.
        OkGo.<JSONObject>get("http://web.juhe.cn:8080/constellation/getAll?type=today&key=YOUR_JUHE_API_KEY&consName=" + ShowYunShiActivity.xing)
                .converter(new Converter<JSONObject>() {
                    @Override
                    public JSONObject convertResponse(okhttp3.Response response) throws Throwable {
                        // Parses the full body text; a body that is not a JSON object throws here
                        // instead of reaching onSuccess.
                        return new JSONObject(response.body().string());
                    }
                })
                .cacheMode(CacheMode.DEFAULT)
                .execute(new Callback<JSONObject>() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {

                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        object = response.body();
                        // optInt treats a missing or non-numeric error_code as 0, so a reply
                        // without that key is still shown as a success.
                        if (object.optInt("error_code") == 0) {
                            updateUi();
                        } else if (object.has("reason")) {
                            ToastUtils.showShort(object.optString("reason"));
                        } else {
                            ToastUtils.showShort("请求错误，请稍后重试");
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<JSONObject> response) {
                        // Cached data only updates the text when its error_code is 0; other cached
                        // replies are ignored without a toast.
                        object = response.body();
                        if (object.optInt("error_code") == 0) {
                            updateUi();
                        }
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        ToastUtils.showShort("请求错误，请稍后重试");
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }

                    @Override
                    public JSONObject convertResponse(okhttp3.Response response) throws Throwable {
                        return null;
                    }
                });

    }
}

/*
 * Shows one star sign's monthly fortune as labelled paragraphs in a single TextView. Creating the
 * view inflates the shared yunshi_item layout, binds tv and starts an asynchronous GET. The
 * request's converter parses the body into a JSONObject, and the callback stores it in object.
 * When error_code is 0, updateUi formats the date, overall, health, love, money and work fields
 * into the text. API errors and request failures appear only as short toasts.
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

public class Fragment_month extends Fragment {
    View view;
    TextView tv;
    /**
     * Last parsed reply, written by onSuccess or onCacheSuccess just before updateUi reads it; it
     * stays null until the first reply arrives.
     */
    JSONObject object;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.yunshi_item, container, false);
        tv = (TextView) view.findViewById(R.id.tv);
        // tv must be bound before this call because a reply ends in updateUi; the request is sent
        // each time the view is created, so coming back to the page loads it again.
        getData();
        return view;
    }

    /**
     * Requires object to be set; optString turns a missing key into an empty string, so an absent
     * field shows as a bare label instead of throwing. The last entry has no trailing blank line.
     */
    private void updateUi() {
        StringBuilder sb = new StringBuilder();
        sb.append("日期：" + object.optString("date") + "\n\n");
        sb.append("综合指数：" + object.optString("all") + "\n\n");
        sb.append("健康指数：" + object.optString("health") + "\n\n");
        sb.append("爱情指数：" + object.optString("love") + "\n\n");
        sb.append("财运指数：" + object.optString("money") + "\n\n");
        sb.append("工作指数：" + object.optString("work"));

        tv.setText(sb.toString());
    }

    private void getData() {
        // type=month picks the monthly data; consName is ShowYunShiActivity.xing as it reads when
        // the request is built, so it must be set before this view is created.
        OkGo.<JSONObject>get("http://web.juhe.cn:8080/constellation/getAll?type=month&key=YOUR_JUHE_API_KEY&consName=" + ShowYunShiActivity.xing)
                .converter(new Converter<JSONObject>() {
                    @Override
                    public JSONObject convertResponse(okhttp3.Response response) throws Throwable {
                        // Reads the whole body as text and parses it, so a body that is not a JSON
                        // object throws here and never reaches onSuccess.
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
                        // optInt gives 0 when error_code is missing or not a number, so both
                        // {"error_code":0} and {} count as success and reach updateUi.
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
                        object = response.body();
                        // A cached reply only refreshes the text when its error_code is 0; a
                        // failing cached reply is dropped with no toast.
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

/*
 * Shows one star sign's weekly fortune in a single TextView as labelled paragraphs. onCreateView
 * inflates yunshi_item, binds tv and calls getData, which sends an asynchronous GET and parses the
 * reply body into a JSONObject. The success callbacks keep that object and call updateUi when
 * error_code is 0, showing date, job, money, health, love and work. Errors reach the user only as
 * short toasts.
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

public class Fragment_week extends Fragment {
    View view;
    TextView tv;
    /**
     * Latest reply, set by the success callbacks just before updateUi reads it; null until one
     * arrives.
     */
    JSONObject object;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.yunshi_item, container, false);
        tv = (TextView) view.findViewById(R.id.tv);
        // tv has to be bound first because the reply path writes to it; the request is repeated
        // whenever the view is rebuilt.
        getData();
        return view;
    }

    /**
     * The weekly reply has job in place of the overall index; optString gives an empty string for
     * any missing key, so a partial reply still renders. The work entry closes the text with no
     * trailing break.
     */
    private void updateUi() {
        StringBuilder sb = new StringBuilder();
        sb.append("日期：" + object.optString("date") + "\n\n");
        sb.append("求职指数：" + object.optString("job") + "\n\n");
        sb.append("财运指数：" + object.optString("money") + "\n\n");
        sb.append("健康指数：" + object.optString("health") + "\n\n");
        sb.append("爱情指数：" + object.optString("love") + "\n\n");
        sb.append("工作指数：" + object.optString("work"));

        tv.setText(sb.toString());
    }

    private void getData() {
        // type=week selects the weekly data; consName is ShowYunShiActivity.xing at request time,
        // so it must be set before this view is created.
        OkGo.<JSONObject>get("http://web.juhe.cn:8080/constellation/getAll?type=week&key=YOUR_JUHE_API_KEY&consName=" + ShowYunShiActivity.xing)
                .converter(new Converter<JSONObject>() {
                    @Override
                    public JSONObject convertResponse(okhttp3.Response response) throws Throwable {
                        // Parses the whole body text; anything that is not a JSON object throws
                        // here and does not reach onSuccess.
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
                        // optInt returns 0 for a missing or non-numeric error_code, so a reply
                        // lacking that key, such as {}, is rendered as a success.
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
                        // A cached reply updates the text only when its error_code is 0; failing
                        // cached replies produce no toast.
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

/*
 * Runs several fortune lookups from one screen, picking the mode from the "title" intent extra and
 * showing only that mode's controls. The birthday modes open a date picker whose selection calls
 * getData. The zodiac lookup opens a wheel dialog that also calls getData, the zodiac pairing uses
 * two wheel dialogs to set labels before getDataPeidui, and the QQ mode reads its input and calls
 * getDataQQ. Each request callback first stores the parsed body in the shared field object, then
 * calls an updateUi method that reads its "result" and writes labelled lines into tv_detail. Every
 * branch compares title, so it must be set before any click or callback runs.
 */
package com.lorleria.lietest.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.lorleria.lietest.utils.DateUtil;
import com.lorleria.lietest.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreDetailActivity extends BaseActivity {
    private Button btn_start;
    private TextView tv_title;
    private TextView tv_detail;
    private LinearLayout ll_shengxiao;
    private ImageView ivBack;
    private LinearLayout ll_select_boy;
    private TextView tvTitle_boy;
    private LinearLayout ll_select_girl;
    private TextView tvTitle_girl;
    private LinearLayout ll_qq;
    private EditText et_qq;
    private Button btn_qq;

    //时间选择器
    private TimePickerView pvCustomLunar;
    /**
     * Mode string taken from the intent extra; every dispatch in the class compares it against the
     * same literal titles, so a new mode needs a branch in each of them.
     */
    private String title;
    /**
     * Set by whichever label was tapped just before showDialogPeidui; the dialog reads it to pick
     * the stored index and title, and its confirm button uses it to pick the label to write.
     */
    private boolean isBoy;

    /**
     * A value of -1 means that side's wheel has not been opened yet; the first tap replaces it
     * with the random index already shown on the label, so the wheel opens on the displayed
     * zodiac.
     */
    private int currentSelectBoy = -1;
    private int currentSelectGirl = -1;
    /**
     * This is the last index confirmed in showDialogZodiac. It starts at 0, so the first query
     * dialog opens on the first entry.
     */
    private int lastSelect;
    /**
     * Twelve zodiac names filled in onCreate; an index into this list is shared by the random
     * defaults, the wheel positions, currentSelectBoy, currentSelectGirl and lastSelect.
     */
    private List<String> mOptionsItems = new ArrayList<>();
    private TextView tv_shengxiao_tip;

    /**
     * Finds the views, builds the date picker and progress dialog, sets up the mode-specific
     * layout, and wires every click handler; nothing else in the class initialises these fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_detail);
        btn_start = findViewById(R.id.btn_start);
        tv_title = findViewById(R.id.tv_title);
        tv_detail = findViewById(R.id.tv_detail);
        ll_shengxiao = findViewById(R.id.ll_shengxiao);
        ivBack = findViewById(R.id.ivBack);

        ll_select_boy = findViewById(R.id.ll_select_boy);
        tvTitle_boy = findViewById(R.id.tvTitle_boy);
        ll_select_girl = findViewById(R.id.ll_select_girl);
        tvTitle_girl = findViewById(R.id.tvTitle_girl);

        ll_qq = findViewById(R.id.ll_qq);
        et_qq = findViewById(R.id.et_qq);
        btn_qq = findViewById(R.id.btn_qq);
        tv_shengxiao_tip = findViewById(R.id.tv_shengxiao_tip);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The picker is built here, once, so each birthday-mode click only shows the same
        // instance.
        initLunarPicker();
        // Created before any request can start, because getData, getDataPeidui and getDataQQ all
        // show it and each of their callbacks dismisses it.
        myProgressDialog = MyProgressDialog.createDialog(this);
        // The extra must be present: every later branch calls equals on title, and none checks it
        // for null.
        title = getIntent().getStringExtra("title");
        tv_title.setText(title);
        // Birthday modes only relabel the button, pairing reveals the zodiac row and its tip, and
        // QQ hides the start button in favour of its own input row; a title matching none keeps
        // the default layout.
        if (title.equals("生日书")) {
            btn_start.setText("选择生日");
        } else if (title.equals("生日花语")) {
            btn_start.setText("选择生日");
        } else if (title.equals("生日密码")) {
            btn_start.setText("选择生日");
        } else if (title.equals("生肖配对")) {
            tv_shengxiao_tip.setVisibility(View.VISIBLE);
            ll_shengxiao.setVisibility(View.VISIBLE);
            btn_start.setText("开始配对");
        } else if (title.equals("生肖查询")) {
            btn_start.setText("选择生肖");
        } else if (title.equals("QQ号测吉凶")) {
            ll_qq.setVisibility(View.VISIBLE);
            btn_start.setVisibility(View.GONE);
        }
        // Dispatches the shared start button by mode; the QQ branch stays empty because that mode
        // hides this button and uses btn_qq instead.
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (title.equals("生日书")) {
                    pvCustomLunar.show();
                } else if (title.equals("生日花语")) {
                    pvCustomLunar.show();
                } else if (title.equals("生日密码")) {
                    pvCustomLunar.show();
                } else if (title.equals("生肖配对")) {
                    getDataPeidui();
                } else if (title.equals("生肖查询")) {
                    showDialogZodiac();
                } else if (title.equals("QQ号测吉凶")) {

                }
            }
        });
        // nextInt(12) yields 0 to 11, one index for each of the twelve names added below; the two
        // draws are independent, so both sides can show the same zodiac.
        final int random1 = new Random().nextInt(12);
        final int random2 = new Random().nextInt(12);
        mOptionsItems.add("鼠");
        mOptionsItems.add("牛");
        mOptionsItems.add("虎");
        mOptionsItems.add("兔");
        mOptionsItems.add("龙");
        mOptionsItems.add("蛇");
        mOptionsItems.add("马");
        mOptionsItems.add("羊");
        mOptionsItems.add("猴");
        mOptionsItems.add("鸡");
        mOptionsItems.add("狗");
        mOptionsItems.add("猪");
        // Because both labels start with a valid name, a pairing request can be sent without
        // opening either dialog.
        tvTitle_boy.setText("生肖："+mOptionsItems.get(random1));
        tvTitle_girl.setText("生肖："+mOptionsItems.get(random2));
        ll_select_boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBoy=true;
                // Seeds the index only on the first tap; later taps keep the last confirmed
                // position.
                if (currentSelectBoy==-1)
                    currentSelectBoy = random1;

                // isBoy must be assigned before this call, since the dialog reads it to decide
                // which side it edits.
                showDialogPeidui();
            }
        });
        ll_select_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBoy=false;
                if (currentSelectGirl==-1)
                    currentSelectGirl = random2;

                showDialogPeidui();
            }
        });

        btn_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs on the raw text, while getDataQQ trims it, so input of only
                // spaces passes here and is sent as an empty qq value.
                if (TextUtils.isEmpty(et_qq.getText().toString())){
                    Toast.makeText(MoreDetailActivity.this, "请输入qq号", Toast.LENGTH_SHORT).show();
                }else{
                    getDataQQ();
                }
            }
        });
    }

    /**
     * Last parsed response body, written by each success callback just before it calls an updateUi
     * method; those methods take no parameters and read this field, so it must be assigned first.
     */
    JSONObject object;
    private MyProgressDialog myProgressDialog;
    /**
     * Shared request for the three birthday modes and the zodiac lookup: it sends the mode's key
     * plus the chosen date or zodiac name as keyword, and the callbacks route the result by title.
     */
    private void getData(String url, String key, final String s) {
        myProgressDialog.show();
        OkGo.<JSONObject>get(url)
                .params("key", key)
                .params("keyword", s)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbsCallback<JSONObject>() {
                    @Override
                    public JSONObject convertResponse(okhttp3.Response response) throws Throwable {
                        // Parses the whole response body into a JSONObject, so the success
                        // callbacks receive the already-parsed object.
                        return new JSONObject(response.body().string());
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        Log.e("hel", "onSuccess: " + response.body());
                        myProgressDialog.dismiss();
                        object = response.body();
                        // optInt returns 0 when "error_code" is absent, so a body with no such key
                        // is treated as success and handed to the update method.
                        if (object.optInt("error_code") == 0) {
                            // Pairing and QQ have empty branches because their results come
                            // through getDataPeidui and getDataQQ, which have their own callbacks.
                            if (title.equals("生日书")) {
                                updateUiBirthdayBook();
                            } else if (title.equals("生日花语")) {
                                updateUiBirthdayFlower();
                            } else if (title.equals("生日密码")) {
                                updateUiBirthdayPassword();
                            } else if (title.equals("生肖配对")) {
                            } else if (title.equals("生肖查询")) {
                                updateUiZodiac();
                            } else if (title.equals("QQ号测吉凶")) {
                            }

                        } else {
                            // Shows the server's "reason" text when the body carries one,
                            // otherwise a generic retry message.
                            if (object.has("reason"))
                                ToastUtils.showShort(object.optString("reason"));
                            else
                                ToastUtils.showShort("请求错误，请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        // Dismisses the progress dialog on failure too, so it never stays open
                        // after a failed request.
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
                        if (object.optInt("error_code") == 0) {
                            if (title.equals("生日书")) {
                                updateUiBirthdayBook();
                            } else if (title.equals("生日花语")) {
                                updateUiBirthdayFlower();
                            } else if (title.equals("生日密码")) {
                                updateUiBirthdayPassword();
                            } else if (title.equals("生肖配对")) {
                            } else if (title.equals("生肖查询")) {
                                updateUiZodiac();
                            } else if (title.equals("QQ号测吉凶")) {
                            }
                        } else {
                            ToastUtils.showShort("请求错误，请稍后重试");
                        }
                    }
                });
    }

    /**
     * 生肖配对
     */
    private void getDataPeidui() {
        // Unlike getData, this request carries no keyword; the two zodiac names go as separate men
        // and women parameters.
        String url = "http://apis.juhe.cn/sxpd/query";
        String key = "YOUR_ZODIAC_PAIR_KEY";
        // Shown here and dismissed in every callback, matching the pattern in getData.
        myProgressDialog.show();
        // The men and women values come from the label text with the "生肖：" prefix removed. The
        // labels start as "生肖：" plus a name, while a confirmed choice in showDialogPeidui writes
        // the bare name, so both forms send only the zodiac name.
        OkGo.<JSONObject>get(url)
                .params("key", key)
                .params("men", tvTitle_boy.getText().toString().replace("生肖：",""))
                .params("women", tvTitle_girl.getText().toString().replace("生肖：",""))
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbsCallback<JSONObject>() {
                    @Override
                    public JSONObject convertResponse(okhttp3.Response response) throws Throwable {
                        return new JSONObject(response.body().string());
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        Log.e("hel", "onSuccess: " + response.body());
                        myProgressDialog.dismiss();
                        object = response.body();
                        // The pair result always renders through updateUiPeidui regardless of
                        // title, because only the 生肖配对 mode calls this method.
                        if (object.optInt("error_code") == 0) {
                            updateUiPeidui();
                        } else {
                            if (object.has("reason"))
                                ToastUtils.showShort(object.optString("reason"));
                            else
                                ToastUtils.showShort("请求错误，请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        // Runs after the base handler, then closes the progress dialog and shows
                        // the generic retry message.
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
                        // Same flow as onSuccess, except a non-zero code never shows the server's
                        // "reason".
                        object = response.body();
                        if (object.optInt("error_code") == 0) {
                            updateUiPeidui();
                        } else {
                            ToastUtils.showShort("请求错误，请稍后重试");
                        }
                    }
                });
    }

    /**
     * qq
     */
    private void getDataQQ() {
        // Sends the trimmed contents of et_qq as the qq parameter; btn_qq has already rejected
        // empty untrimmed text.
        String url = "http://japi.juhe.cn/qqevaluate/qq";
        String key = "YOUR_QQ_EVALUATE_KEY";
        myProgressDialog.show();
        OkGo.<JSONObject>get(url)
                .params("key", key)
                .params("qq", et_qq.getText().toString().trim())
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbsCallback<JSONObject>() {
                    @Override
                    public JSONObject convertResponse(okhttp3.Response response) throws Throwable {
                        return new JSONObject(response.body().string());
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        Log.e("hel", "onSuccess: " + response.body());
                        myProgressDialog.dismiss();
                        // Stored before updateUiQQ runs, because that method reads the field
                        // rather than a parameter.
                        object = response.body();
                        if (object.optInt("error_code") == 0) {
                            updateUiQQ();
                        } else {
                            if (object.has("reason"))
                                ToastUtils.showShort(object.optString("reason"));
                            else
                                ToastUtils.showShort("请求错误，请稍后重试");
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
                        // Cache-delivered bodies follow the same path as network ones, with only
                        // the generic message on error.
                        object = response.body();
                        if (object.optInt("error_code") == 0) {
                            updateUiQQ();
                        } else {
                            ToastUtils.showShort("请求错误，请稍后重试");
                        }
                    }
                });
    }


    /**
     * Rebuilds tv_detail from result as label and value pairs: each label gets the black colour
     * and each value gets a 15 dp size, since SpanUtils applies a setter to the text appended just
     * before it. For example, a value of "<p>text</p>" is shown as "text". A missing field shows
     * as empty because optString returns "". If "result" is absent, getJSONObject throws, the
     * exception is printed, and tv_detail keeps its previous text.
     */
    private void updateUiBirthdayBook() {
        try {
            // getJSONObject, unlike the optString calls below, throws when the key is missing,
            // which is why this method needs the try block.
            JSONObject jsonObject = object.getJSONObject("result");
            // create() replaces the whole text of tv_detail, so results never accumulate across
            // queries.
            SpanUtils.with(tv_detail)
                    .append("生日：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("birthday").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("性格：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("nature").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("爱情：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("love").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("财运：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("money").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("事业：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("business").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("健康：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("health").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("幸运数字：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("lucky_num").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("适合的恋爱对象：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("in_love").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("适合的朋友对象：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("friend").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .create();
        } catch (JSONException e) {
            // The failure is only printed; no message reaches the user and the progress dialog was
            // already dismissed by the caller.
            e.printStackTrace();
        }
    }

    /**
     * Same layout as updateUiBirthdayBook, filled from the flower, flower-language and birthstone
     * fields of result.
     */
    private void updateUiBirthdayFlower() {
        try {
            // A missing "result" throws here and skips the whole rendering.
            JSONObject jsonObject = object.getJSONObject("result");
            SpanUtils.with(tv_detail)
                    .append("生日：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("birthday").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("生日花：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("name").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("生日花含义：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("name_des").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("花语：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("lang").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("花语含义：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("lang_des").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("诞生石：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("stone").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("诞生石含义：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("stone_des").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("诞生石传说：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("legend").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .create();
        } catch (JSONException e) {
            // Only printed, so a malformed result leaves the previous text on screen.
            e.printStackTrace();
        }
    }

    /**
     * Same label and value pattern over the birthday password fields; each value has its paragraph
     * tags stripped before display.
     */
    private void updateUiBirthdayPassword() {
        try {
            // Throws JSONException when "result" is absent, which is caught below.
            JSONObject jsonObject = object.getJSONObject("result");
            SpanUtils.with(tv_detail)
                    .append("生日：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("birthday").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("生日密码：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("description").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("新运数字&守护星：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("lucky").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("建议：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("suggest").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("名人：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("celebrity").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("塔罗牌：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("tarot").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("静思语：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("aphorism").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("优点：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("advantage").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("缺点：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("disadvantage").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .create();
        } catch (JSONException e) {
            // Only printed; tv_detail keeps whatever it showed before.
            e.printStackTrace();
        }
    }

    /**
     * Renders the pairing result as three lines: the two zodiac names echoed back by the server,
     * then the verdict from "data".
     */
    private void updateUiPeidui() {
        try {
            // A missing "result" throws here, leaving the screen unchanged.
            JSONObject jsonObject = object.getJSONObject("result");
            SpanUtils.with(tv_detail)
                    .append("男方生肖：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("men").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("女方生肖：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("women").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("查询结果：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("data").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .create();
        } catch (JSONException e) {
            // Only printed, with no message to the user.
            e.printStackTrace();
        }
    }
    /**
     * Unlike the other update methods, the QQ fields sit one level deeper, under result.data.
     */
    private void updateUiQQ() {
        try {
            // Either getJSONObject throws if its key is missing, so both levels must be present
            // before any text is shown.
            JSONObject jsonObject = object.getJSONObject("result").getJSONObject("data");
            SpanUtils.with(tv_detail)
                    .append("测试结果：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("conclusion").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("结果分析：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("analysis").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .create();
        } catch (JSONException e) {
            // Only printed; the previous text stays in tv_detail.
            e.printStackTrace();
        }
    }

    /**
     * Renders the single-zodiac lookup as twelve labelled lines read from short keys of result,
     * each stripped of paragraph tags and shown at 15 dp.
     */
    private void updateUiZodiac() {
        try {
            // Throws when "result" is absent, caught below.
            JSONObject jsonObject = object.getJSONObject("result");
            SpanUtils.with(tv_detail)
                    .append("生肖名称：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("name").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("生肖年份：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("years").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("吉祥方位：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("fw").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("吉忌颜色：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("sc").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("吉凶数字：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("sz").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("幸运花：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("xyh").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("总体运势：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("ys").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("事业：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("sy").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("爱情：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("aq").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("性格：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("xg").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("优点：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("yd").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .appendLine()
                    .append("缺点：")
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .append(jsonObject.optString("qd").replace("<p>", "").replace("</p>", ""))
                    .setFontSize(15,true)
                    .create();
        } catch (JSONException e) {
            // Only printed, with no message to the user.
            e.printStackTrace();
        }
    }

    /**
     * Builds the one date picker shared by the three birthday modes, offering year, month and day
     * only. The date chosen is formatted by DateUtil.getDate and sent as the keyword to that
     * mode's endpoint through getData.
     */
    private void initLunarPicker() {
        // Holds the current moment; it serves both as the initial selection and as the upper bound
        // of the range.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // The picker range runs from this start up to the current moment held in selectedDate.
        startDate.set(1900, Calendar.FEBRUARY, 23);
        pvCustomLunar = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Formatting happens before dispatch, so each birthday endpoint receives the same
                // string form of the date.
                String s = DateUtil.getDate(date);
                if (title.equals("生日书")) {
                    // Each birthday mode passes its own endpoint and key, while the result is
                    // routed back by title inside getData.
                    getData("http://apis.juhe.cn/fapig/birthdayBook/query", "YOUR_BIRTHDAY_BOOK_KEY", s);
                } else if (title.equals("生日花语")) {
                    getData("http://apis.juhe.cn/fapig/birthdayFlower/query", "YOUR_BIRTHDAY_FLOWER_KEY", s);
                } else if (title.equals("生日密码")) {
                    getData("http://apis.juhe.cn/fapig/birthdayPassword/query", "YOUR_BIRTHDAY_PASSWORD_KEY", s);
                } else if (title.equals("生肖配对")) {
                } else if (title.equals("生肖查询")) {
                } else if (title.equals("QQ号测吉凶")) {

                }
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, selectedDate)
                .setLayoutRes(R.layout.itemselect_date, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout replaces the picker's own buttons, so this finish view
                        // is the only way to deliver a selection.
                        TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onTimeSelect with the current wheel date and
                                // must run before dismiss, or the chosen date would never be
                                // reported.
                                pvCustomLunar.returnData();
                                pvCustomLunar.dismiss();
                            }
                        });
                        // Toggles between lunar and solar calendar display inside the same picker.
                        CheckBox cb_lunar = (CheckBox) v.findViewById(R.id.cb_lunar);
                        cb_lunar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Flips the picker's own lunar flag rather than reading isChecked,
                                // so it stays in step only while every check change toggles once.
                                pvCustomLunar.setLunarCalendar(!pvCustomLunar.isLunarCalendar());
                                // Lunar mode gives the year column weight 0.8 and the other
                                // columns 1; solar mode uses 1 and 1.1, giving the year column a
                                // little less space in both cases.
                                setTimePickerChildWeight(v, isChecked ? 0.8f : 1f, isChecked ? 1f : 1.1f);
                            }
                        });

                    }

                    //动态修改时间选择器界面
                    private void setTimePickerChildWeight(View v, float year, float month) {
                        // Child 0 of the timepicker layout is taken as the year column and all
                        // later children get the shared month weight; the casts require
                        // LinearLayout params on each child.
                        ViewGroup timepicker = (ViewGroup) v.findViewById(R.id.timepicker);
                        View year_v = timepicker.getChildAt(0);
                        LinearLayout.LayoutParams yearParams = (LinearLayout.LayoutParams) year_v.getLayoutParams();
                        yearParams.weight = year;
                        year_v.setLayoutParams(yearParams);

                        for (int i = 1; i < timepicker.getChildCount(); i++) {
                            View other_v = timepicker.getChildAt(i);
                            LinearLayout.LayoutParams otherParams = (LinearLayout.LayoutParams) other_v.getLayoutParams();
                            otherParams.weight = month;
                            other_v.setLayoutParams(otherParams);
                        }
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.RED)
                .build();
    }

    /**
     * Builds a new wheel dialog on each call for one side of the pair, chosen by isBoy;
     * setCancelable(false) and setCanceledOnTouchOutside(false) mean only the cancel and confirm
     * buttons close it.
     */
    public void showDialogPeidui(){
        View outerView = LayoutInflater.from(this).inflate(R.layout.dialog_select_xz, null);
        final Dialog dialog = new Dialog(this, R.style.DiyDialog);
        dialog.setContentView(outerView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        final WheelView wheelView = outerView.findViewById(R.id.wheelview);
        TextView dialogTitle = outerView.findViewById(R.id.diy_dialog_title);
        TextView dialogConfirm = outerView.findViewById(R.id.diy_dialog_ok);
        TextView dialogCancel = outerView.findViewById(R.id.diy_dialog_cancle);

        if (isBoy){
            // The click handlers seed the index before calling this method, so the stored value is
            // never -1 here.
            wheelView.setCurrentItem(currentSelectBoy);
            dialogTitle.setText("请选择男方生肖");
        }else{
            wheelView.setCurrentItem(currentSelectGirl);
            dialogTitle.setText("请选择女方生肖");
        }

        //不循环显示
        wheelView.setCyclic(false);
        //字体大小
        wheelView.setTextSize(15);
        //显示几个item
        wheelView.setItemsVisibleCount(6);
        //透明度渐变
        wheelView.setAlphaGradient(true);
        //条目间距倍数
        wheelView.setLineSpacingMultiplier(3);

        // The adapter wraps the same list the indices refer to, so a wheel position maps directly
        // to a zodiac name.
        wheelView.setAdapter(new ArrayWheelAdapter<>(mOptionsItems));

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling leaves both the stored index and the label as they were.
                dialog.dismiss();
            }
        });

        dialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The confirmed position updates both the stored index and the label; the label
                // now holds the bare name without the prefix.
                int position = wheelView.getCurrentItem();
                if (isBoy){
                    currentSelectBoy = position;
                    tvTitle_boy.setText(mOptionsItems.get(position));
                }else{
                    currentSelectGirl = position;
                    tvTitle_girl.setText(mOptionsItems.get(position));
                }
            }
        });

        dialog.show();
    }

    /**
     * Picks one zodiac for the single lookup. Confirming stores the index for the next opening and
     * sends the name as the keyword. Because title stays 生肖查询, the result renders through
     * updateUiZodiac.
     */
    public void showDialogZodiac(){
        // Inflates the same dialog layout as showDialogPeidui; only the title text, the starting
        // index and the confirm action differ.
        View outerView = LayoutInflater.from(this).inflate(R.layout.dialog_select_xz, null);
        final Dialog dialog = new Dialog(this, R.style.DiyDialog);
        dialog.setContentView(outerView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        final WheelView wheelView = outerView.findViewById(R.id.wheelview);
        TextView dialogTitle = outerView.findViewById(R.id.diy_dialog_title);
        TextView dialogConfirm = outerView.findViewById(R.id.diy_dialog_ok);
        TextView dialogCancel = outerView.findViewById(R.id.diy_dialog_cancle);

        // Starts on the last confirmed index, so reopening shows the previous choice.
        wheelView.setCurrentItem(lastSelect);
        dialogTitle.setText("请选择生肖");

        //不循环显示
        wheelView.setCyclic(false);
        //字体大小
        wheelView.setTextSize(15);
        //显示几个item
        wheelView.setItemsVisibleCount(6);
        //透明度渐变
        wheelView.setAlphaGradient(true);
        //条目间距倍数
        wheelView.setLineSpacingMultiplier(3);

        // Backed by the same twelve-name list, so position indexes mOptionsItems directly.
        wheelView.setAdapter(new ArrayWheelAdapter<>(mOptionsItems));

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling leaves lastSelect unchanged and sends no request.
                dialog.dismiss();
            }
        });

        dialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                int position = wheelView.getCurrentItem();
                lastSelect = position;
                // getData shows the progress dialog itself, so this dialog is dismissed first and
                // the request follows immediately.
                getData("http://apis.juhe.cn/fapig/zodiac/query", "YOUR_ZODIAC_QUERY_KEY", mOptionsItems.get(position));
            }
        });

        dialog.show();
    }
}

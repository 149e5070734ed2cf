/*
 * Launch screen that goes fullscreen, waits 200 ms, then either shows a consent dialog on first
 * run or goes straight to the timed redirect. The redirect starts the ad SDK and, 1800 ms later,
 * opens MainActivity and closes the splash, so a returning user reaches the main screen about 2000
 * ms after launch. A SharedPreferences flag records agreement: accepting sets it to false and
 * continues to the redirect, while declining closes the splash and saves nothing. All delayed work
 * is posted to one Handler, which onDestroy empties.
 */
package com.lorleria.lietest.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorleria.lietest.R;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class SplashActivity extends BaseActivity {

    /**
     * Milliseconds between starting the SDK and opening MainActivity; with the 200 ms start delay,
     * a returning user waits 2000 ms in total.
     */
    private static final long DELAY_TIME = 1800;
    private SharedPreferences sp;
    private boolean isFirst=true;
    /**
     * Shared by the start delay and the redirect delay, so one removeCallbacksAndMessages call
     * cancels both.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Hides the status bar; the flag is set before setContentView lays out the screen.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        // isFirst defaults to true, so a fresh install or cleared data shows the dialog.
        sp=getSharedPreferences("mota",MODE_PRIVATE);
        isFirst = sp.getBoolean("isFirst", true);

        // Both branches run on the main thread after 200 ms, once the splash layout is set.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //首次启动显示协议弹窗,如果同意过,不用显示
                if (isFirst){
                    showDialog();
                }else{
                    redirectByTime();
                }
            }
        }, 200);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void redirectByTime() {
        // The SDK is started on both paths, first run and returning, and its result arrives only
        // through the listener.
        initXiaomiAd();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this,MainActivity.class));
                // finish takes the splash off the back stack, so Back from MainActivity does not
                // return to it.
                finish();
            }
        }, DELAY_TIME);
    }

    public void showDialog(){
            String content = getString(R.string.xieyi_content);
            SpannableString spannable = new SpannableString(content);
            UnderlineSpan span01 = new UnderlineSpan();
            UnderlineSpan span02 = new UnderlineSpan();
            // Each marker is six characters including its two brackets, so each span ends at
            // start+6, and the underline and the clickable span cover the same range.
            int start01 = content.indexOf("《服务协议》");
            int start02 = content.indexOf("《隐私政策》");
            spannable.setSpan(span01, start01, start01+6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan01 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Passes a title extra that WebActivity compares with the same literal to
                    // choose its page.
                    Intent intent=new Intent(SplashActivity.this,WebActivity.class);
                    intent.putExtra("title", "服务协议");
                    startActivity(intent);
                }
            };
            spannable.setSpan(clickableSpan01,start01, start01+6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(span02, start02, start02+6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan02 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent=new Intent(SplashActivity.this,WebActivity.class);
                    intent.putExtra("title", "隐私政策");
                    startActivity(intent);
                }
            };
            spannable.setSpan(clickableSpan02,start02, start02+6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            final View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_xieyi, null);
            final Dialog dialogSystem = new Dialog(this, R.style.DiyDialog);
            dialogSystem.setContentView(inflate);
            // Neither Back nor an outside touch closes the dialog, so the user must press one of
            // its two buttons.
            dialogSystem.setCancelable(false);
            dialogSystem.setCanceledOnTouchOutside(false);
            TextView diy_dialog_msg = (TextView) inflate.findViewById(R.id.diy_dialog_msg);
            TextView diy_dialog_cancle = (TextView) inflate.findViewById(R.id.diy_dialog_cancle);
            TextView diy_dialog_ok = (TextView) inflate.findViewById(R.id.diy_dialog_ok);
            diy_dialog_msg.setText(spannable);
            // LinkMovementMethod delivers taps to the ClickableSpans, and without it the links do
            // nothing; the transparent highlight removes the tint on a tapped link.
            diy_dialog_msg.setMovementMethod(LinkMovementMethod.getInstance());
            diy_dialog_msg.setHighlightColor(Color.TRANSPARENT);
            diy_dialog_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is left unchanged, so the dialog appears again on the next launch.
                    finish();
                }
            });
            diy_dialog_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commit writes synchronously, so the flag is stored before the redirect
                    // starts.
                    sp.edit().putBoolean("isFirst",false).commit();
                    dialogSystem.dismiss();
                    redirectByTime();
                }
            });
            dialogSystem.show();
    }

    public void initXiaomiAd(){
        // Debug mode is fixed on; the listener below only logs the outcome, and the redirect does
        // not wait for it.
        boolean isDebug = true;
        MIMOAdSdkConfig configuration = new MIMOAdSdkConfig.Builder()
                .setDebug(isDebug)
                .build();
        MiMoNewSdk.init(getApplicationContext(),"YOUR_XIAOMI_APP_ID", "lietest",
                configuration, new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        MLog.d("hel", "mediation config init success");
                    }

                    @Override
                    public void onFailed(int err) {
                        MLog.d("hel", "mediation config init failed");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // A splash closed before the delay ends opens nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

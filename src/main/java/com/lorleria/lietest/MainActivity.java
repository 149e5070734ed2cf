/*
 * Runs a simulated scan: a long press on the base layout slides a bar down and back over the
 * screen while the phone vibrates, and once the animation ends a randomly picked verdict appears
 * in a dialog. Control passes from startScan to animationListener and then, through the shared
 * handler, to showResults, with statusBox text updated at each stage. onCreate must run first,
 * since it fills the view fields, the vibrator and the screen height these callbacks use. Banner
 * and interstitial ads are set up on creation, and analytics calls mark pause and resume.
 */
package com.lorleria.lietest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.ops.appunion.sdk.AppUnionSDK;
import com.baidu.ops.appunion.sdk.banner.BaiduBanner;
import com.baidu.ops.appunion.sdk.banner.BannerType;
import com.rfew.ggfs.ASE;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

public class MainActivity extends Activity {

    private LinearLayout bannerContainer;

    private TextView statusBox;
    private ImageView scanBar;
    private LinearLayout llBase;

    private Vibrator vibrator;
    
    /**
     * Full display height in pixels, set in onCreate; the scan bar's travel is a fraction of it.
     */
    int height;

    private Handler handler = new Handler();

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            statusBox.setText("检测中...\n\n");
            // Repeat index 0 restarts the pattern from its start, so the phone keeps pulsing (0 ms
            // wait, 100 ms on) until the vibrator is cancelled at animation end, pause or destroy.
            vibrator.vibrate(new long[] { 0, 100, 0 }, 0);

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            statusBox.setText("计算中...\n\n");
            vibrator.cancel();
            scanBar.setVisibility(View.GONE);
            // The Handler is created on the UI thread, so showResults runs there after the 2 s
            // delay, unless onDestroy has removed it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                	showResults();
                }
            }, 2000);

        }
    };

    private View.OnLongClickListener startScan = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            scanBar.setVisibility(View.VISIBLE);
            // Moves only vertically, from 20% to 80% of the screen height; with height 1920 the
            // bar travels from y=384 to y=1536.
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0.2f * height, 0.8f * height);
            animation.setDuration(1500);
            // Three repeats give four 1500 ms passes, reversing each time, so the bar ends back at
            // the top after 6 s; with the 2 s delay the dialog appears about 8 s after the press.
            animation.setRepeatCount(3);
            animation.setRepeatMode(TranslateAnimation.REVERSE);
            animation.setFillBefore(false);
            animation.setAnimationListener(animationListener);
            scanBar.startAnimation(animation);
            // Returning false reports the long click as not consumed.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //初始化百度广告联盟SDK
        AppUnionSDK.getInstance(this).initSdk();
        
        setContentView(R.layout.activity_main);
        bannerContainer = (LinearLayout)findViewById(R.id.adview_lv);
        llBase = (LinearLayout) findViewById(R.id.llBase);
        llBase.setOnLongClickListener(startScan);
        scanBar = (ImageView) findViewById(R.id.imBar);
        // Hidden until a scan starts; onAnimationEnd hides it again.
        scanBar.setVisibility(View.GONE);
        statusBox = (TextView) findViewById(R.id.textView1);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		//获取窗口高度
		WindowManager windowManager = (WindowManager) getBaseContext(). getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();  
		height = display.getHeight();
		
        //添加Banner广告到容器中----------------
        showBannerAD();
    }
    
    @Override
	protected void onDestroy() {

		AppUnionSDK.getInstance(this).quitSdk();
		// Drops the pending showResults callback so no dialog is built for an activity being
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
		try {
			vibrator.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    //添加Banner广告
    private void showBannerAD() {
        BaiduBanner banner = new BaiduBanner(this);
        banner.setBannerType(BannerType.IMAGE_ONLY);
        bannerContainer.addView(banner);
        
        //添加插页广告----------------------
        AppUnionSDK.getInstance(this).showInterstitialAd(this);
    }
    
    @Override
	protected void onPause() {
    	super.onPause();
    	try {
			// Stops a vibration still running if the activity leaves the foreground mid-scan.
			vibrator.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	MobclickAgent.onPause(this);
	}
    
    private void showResults() {
    	String result;
        // nextInt(6) yields 0 to 5; value 5 falls to default, which repeats case 0's text, so that
        // result comes up two times in six.
        int x = new Random().nextInt(6);
        switch (x) {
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
            default:
                result = "实话";
                break;

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("测试结束");
        // Not cancelable, so the dialog closes only through one of its two buttons, and both reset
        // the status text to the prompt.
        builder.setMessage("结果是 ：\n   " + result).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                statusBox.setText("按下您的拇指一段时间!");
            }
        }).setNegativeButton("取消.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                statusBox.setText("按下您的拇指一段时间!");
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

        // Called after every shown result, with the app id from Configuration.
        ASE.getInstance(this,Configuration.APPID).s(true, false, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}

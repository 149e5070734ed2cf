/*
 * Shows a bundled HTML page from assets, chosen by the title extra: the service-agreement title
 * loads one page, the privacy-policy title loads one of two pages picked by the app_name string,
 * and any other title loads nothing. The title is shown in the header, and the back image closes
 * the screen.
 */
package com.lorleria.lietest.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleria.lietest.R;

public class WebActivity extends BaseActivity{
    private ImageView about_backImage;
    private WebView webview;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        about_backImage=(ImageView) findViewById(R.id.ivBack);
        title=(TextView)findViewById(R.id.title);
        webview=(WebView) findViewById(R.id.webview);

        //设置文本编码
        webview.getSettings().setDefaultTextEncodingName("gbk");
        String title1=getIntent().getStringExtra("title");
        title.setText(title1);
        // Matched against the same literals that SplashActivity puts in the extra.
        if (title1.equals("服务协议")){
            webview.loadUrl("file:///android_asset/fuwu.html");
        }
        else if (title1.equals("隐私政策")){
            String string = getResources().getString(R.string.app_name);
            if (string.equals("测谎仪")){
                webview.loadUrl("file:///android_asset/yinsizc_cehuang.html");
            }
            else{
                webview.loadUrl("file:///android_asset/yinsizc_cehuang_yule.html");
            }

        }

        about_backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });//设置监听器，使返回键能够返回

    }
}

/*
 * Shows a fixed blue 广告 placeholder at least 50 dp tall; setBannerType ignores its type.
 */
package com.baidu.ops.appunion.sdk.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for Baidu AppUnion's banner: a plain placeholder view.
 */
public class BaiduBanner extends TextView {

    public BaiduBanner(Context context) {
        super(context);
        setText("广告");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF2962FF);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public void setBannerType(BannerType type) {
    }
}

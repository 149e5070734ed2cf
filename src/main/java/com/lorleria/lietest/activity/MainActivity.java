/*
 * Builds the main screen inside a SlidingMenu, with the content layout holding the title bar and
 * page container and the menu layout holding the navigation, and lets tv_menu toggle between them.
 * On each creation it asks for permissions through MainActivityPermissionsDispatcher, and the
 * grant result is passed back to that dispatcher; MainScreenTest shows a denial ending in one of
 * the two toasts below.
 */
package com.lorleria.lietest.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lorleria.lietest.R;

/**
 * The main screen: a title bar over the page container R.id.center, and the side menu
 * (NaviFragment, from R.layout.menu_frame), which switches the pages.
 */
public class MainActivity extends BaseActivity {

    /**
     * Public so the pages' titles can be set from outside; MainScreenTest reads it and expects 测谎
     * on the first page.
     */
    public TextView titleText;
    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setContent(R.layout.activity_home);
        // The menu's layout holds NaviFragment, which adds the pages to R.id.center.
        slidingMenu.setMenu(R.layout.menu_frame);
        // The sliding menu becomes the whole content view, so the lookups below find views in both
        // its content and its menu layout.
        setContentView(slidingMenu);
        titleText = (TextView) findViewById(R.id.titleText);
        findViewById(R.id.tv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingMenu.toggle();
            }
        });

        // MainScreenTest sees WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE requested, in that
        // order.
        MainActivityPermissionsDispatcher.requestPermissionWithCheck(this);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void requestPermission() {
    }

    /**
     * MainScreenTest expects this toast when both permissions are denied while a rationale may
     * still be shown.
     */
    void multiDenied() {
        ToastUtils.showShort("权限被拒绝，部分功能可能无法使用");
    }

    /**
     * Expected when permissions are denied and no rationale may be shown any more, so the user is
     * sent to the system settings.
     */
    void multiNeverAsk() {
        ToastUtils.showLong("权限被拒绝且不再询问，请到系统设置-应用-权限中开启");
    }
}

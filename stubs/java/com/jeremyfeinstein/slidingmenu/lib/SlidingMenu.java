package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library, which is not served: a content view with a side menu
 * over its left part, which toggle() shows and hides.
 */
public class SlidingMenu extends FrameLayout {

    private View menu;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setContent(int layoutRes) {
        addView(LayoutInflater.from(getContext()).inflate(layoutRes, this, false), 0);
    }

    /** The menu covers three quarters of the width and starts hidden. */
    public void setMenu(int layoutRes) {
        menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        int width = getResources().getDisplayMetrics().widthPixels * 3 / 4;
        addView(menu, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.START));
        menu.setVisibility(View.GONE);
    }

    public boolean isMenuShowing() {
        return menu.getVisibility() == View.VISIBLE;
    }

    /** Opens the menu when it is closed, and closes it when it is open. */
    public void toggle() {
        menu.setVisibility(isMenuShowing() ? View.GONE : View.VISIBLE);
    }
}

package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for Android-PickerView, which is not served.
 */
public interface CustomListener {

    void customLayout(View v);
}

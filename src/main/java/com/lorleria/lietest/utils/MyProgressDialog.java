/*
 * Builds the progress dialog for look-ups: createDialog applies the DiyDialog style, sets
 * dialog_progress as the content and turns off cancelling by touches outside it.
 */
package com.lorleria.lietest.utils;

import android.app.Dialog;
import android.content.Context;

import com.lorleria.lietest.R;

/**
 * The progress dialog shown while a look-up runs.
 */
public class MyProgressDialog extends Dialog {

    /**
     * Private, so createDialog is the only way to get one, and every dialog comes with its content
     * already set.
     */
    private MyProgressDialog(Context context) {
        super(context, R.style.DiyDialog);
    }

    public static MyProgressDialog createDialog(Context context) {
        MyProgressDialog dialog = new MyProgressDialog(context);
        dialog.setContentView(R.layout.dialog_progress);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}

/*
 * Stores the options and, in build(), passes them to the TimePickerView constructor.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView, which is not served: builds a TimePickerView.
 */
public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;
    private Calendar date;
    private Calendar startDate;
    private Calendar endDate;
    private int layoutRes;
    private CustomListener customListener;
    private boolean[] type = {true, true, true, false, false, false};

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setLayoutRes(int layoutRes, CustomListener customListener) {
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        return this;
    }

    /** Year, month, day, hour, minute, second: the stand-in has the first three. */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    /** Every item carries its own unit. */
    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    /** NumberPicker keeps its own divider. */
    public TimePickerBuilder setDividerColor(int color) {
        return this;
    }

    /**
     * A date or range left unset throws NullPointerException here, while the library falls back to
     * defaults.
     */
    public TimePickerView build() {
        return new TimePickerView(context, listener, layoutRes, customListener, type,
                startDate.getTimeInMillis(), endDate.getTimeInMillis(), date.getTimeInMillis());
    }
}

/*
 * Builds year, month and day wheels into the inflated layout's timepicker view and shows them in a
 * Dialog at the bottom of the screen. The wheels hold only days from the start of the range's
 * first day to its end. Turning the year refills the months and days, and turning the month
 * refills the days, each keeping the old position where it can. returnData and setLunarCalendar
 * read the chosen day from the days list.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.icu.util.Calendar;
import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for Android-PickerView, which is not served: a date picker in a dialog, built from the
 * app's layout, whose view with id "timepicker" gets the year, month and day wheels in that order.
 * The wheels offer only the dates from the start to the end of the range, in the solar or the
 * Chinese lunar calendar.
 */
public class TimePickerView {

    private static final String[] LUNAR_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    /** A Chinese extended year less this is the solar year in which that lunar year begins. */
    private static final int LUNAR_YEAR_OFFSET = 2637;

    private final OnTimeSelectListener listener;
    private final long start;
    private final long end;
    private final View root;
    private final Dialog dialog;
    private final WheelView year;
    private final WheelView month;
    private final WheelView day;
    private boolean lunar;
    private int firstYear;
    /** The first day of each month on the month wheel, and each day on the day wheel. */
    private final List<Long> months = new ArrayList<>();
    private final List<Long> days = new ArrayList<>();

    public TimePickerView(Context context, OnTimeSelectListener listener, int layoutRes, CustomListener customListener,
                          boolean[] type, long start, long end, long date) {
        this.listener = listener;
        this.start = startOfDay(start);
        this.end = end;
        root = LayoutInflater.from(context).inflate(layoutRes, null);
        ViewGroup timepicker = root.findViewById(context.getResources().getIdentifier("timepicker", "id", context.getPackageName()));
        // The wheels are created here, while the library finds wheel views already declared in the
        // layout.
        year = addWheel(timepicker, type[0]);
        month = addWheel(timepicker, type[1]);
        day = addWheel(timepicker, type[2]);
        year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar old = calendar(days.get(day.getCurrentItem()));
                fillMonths(old.get(Calendar.MONTH), old.get(Calendar.IS_LEAP_MONTH), old.get(Calendar.DAY_OF_MONTH));
            }
        });
        month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDays(calendar(days.get(day.getCurrentItem())).get(Calendar.DAY_OF_MONTH));
            }
        });
        if (customListener != null) {
            customListener.customLayout(root);
        }
        fillWheels(Math.max(this.start, Math.min(end, date)));
        // This is always a Dialog here, while the library by default adds the picker to the
        // activity's decor view unless it is set to dialog mode.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Hands the date on the wheels, as a solar date, to the OnTimeSelectListener. */
    public void returnData() {
        listener.onTimeSelect(new Date(days.get(day.getCurrentItem())), root);
    }

    public boolean isLunarCalendar() {
        return lunar;
    }

    /** Turns the wheels to the other calendar, on the same day. */
    public void setLunarCalendar(boolean lunar) {
        long selected = days.get(day.getCurrentItem());
        this.lunar = lunar;
        fillWheels(selected);
    }

    private WheelView addWheel(ViewGroup parent, boolean shown) {
        WheelView wheel = new WheelView(parent.getContext());
        wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private Calendar calendar(long millis) {
        // Lunar dates come from ICU's ChineseCalendar here, not from the library's own lunar
        // tables.
        Calendar calendar = lunar ? new ChineseCalendar() : new GregorianCalendar();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    private static long startOfDay(long millis) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private void fillWheels(long selected) {
        Calendar date = calendar(selected);
        firstYear = calendar(start).get(Calendar.EXTENDED_YEAR);
        int lastYear = calendar(end).get(Calendar.EXTENDED_YEAR);
        List<String> labels = new ArrayList<>();
        for (int y = firstYear; y <= lastYear; y++) {
            labels.add((lunar ? y - LUNAR_YEAR_OFFSET : y) + "年");
        }
        year.setAdapter(new ArrayWheelAdapter<>(labels));
        year.setCurrentItem(date.get(Calendar.EXTENDED_YEAR) - firstYear);
        fillMonths(date.get(Calendar.MONTH), date.get(Calendar.IS_LEAP_MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    /** The months of the year on the wheel that hold a day in range; keeps the given one if it can. */
    private void fillMonths(int selectedMonth, int selectedLeap, int selectedDay) {
        int y = firstYear + year.getCurrentItem();
        Calendar c = calendar(start);
        c.clear();
        c.set(Calendar.EXTENDED_YEAR, y);
        c.set(Calendar.MONTH, 0);
        c.set(Calendar.IS_LEAP_MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        months.clear();
        List<String> labels = new ArrayList<>();
        int index = -1;
        while (c.get(Calendar.EXTENDED_YEAR) == y) {
            long first = c.getTimeInMillis();
            Calendar last = (Calendar) c.clone();
            last.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
            if (last.getTimeInMillis() >= start && first <= end) {
                if (c.get(Calendar.MONTH) == selectedMonth && c.get(Calendar.IS_LEAP_MONTH) == selectedLeap) {
                    index = months.size();
                } else if (index < 0 && c.get(Calendar.MONTH) > selectedMonth) {
                    index = Math.max(months.size() - 1, 0);
                }
                months.add(first);
                int m = c.get(Calendar.MONTH);
                labels.add(lunar ? (c.get(Calendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + LUNAR_MONTHS[m] + "月" : (m + 1) + "月");
            }
            c.add(Calendar.MONTH, 1);
        }
        month.setAdapter(new ArrayWheelAdapter<>(labels));
        month.setCurrentItem(index < 0 ? months.size() - 1 : index);
        fillDays(selectedDay);
    }

    /** The days in range of the month on the wheel; keeps the given day of the month if it can. */
    private void fillDays(int selectedDay) {
        Calendar c = calendar(months.get(month.getCurrentItem()));
        int count = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        days.clear();
        List<String> labels = new ArrayList<>();
        int index = 0;
        for (int d = 1; d <= count; d++) {
            c.set(Calendar.DAY_OF_MONTH, d);
            long millis = c.getTimeInMillis();
            if (millis >= start && millis <= end) {
                if (d <= selectedDay) {
                    index = days.size();
                }
                days.add(millis);
                labels.add(lunar ? lunarDay(d) : d + "日");
            }
        }
        day.setAdapter(new ArrayWheelAdapter<>(labels));
        day.setCurrentItem(index);
    }

    private static String lunarDay(int d) {
        if (d == 10) {
            return "初十";
        } else if (d % 10 == 0) {
            return DIGITS[d / 10 - 1] + "十";
        }
        return new String[]{"初", "十", "廿"}[d / 10] + DIGITS[d % 10 - 1];
    }
}

package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

/**
 * Stand-in for Android-PickerView, which is not served: a wheel the user turns to an item, handed on
 * to the platform's NumberPicker.
 */
public class WheelView extends NumberPicker {

    private int currentItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /** Shows the adapter's items, on the item given to setCurrentItem before it if any. */
    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        String[] items = new String[adapter.getItemsCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(adapter.getItem(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(items.length - 1, 0));
        setDisplayedValues(items.length == 0 ? null : items);
        setValue(currentItem);
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        setValue(currentItem);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    /** The size in sp. */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
    }

    /** NumberPicker always shows three items. */
    public void setItemsVisibleCount(int count) {
    }

    /** NumberPicker always fades the items off the middle. */
    public void setAlphaGradient(boolean alphaGradient) {
    }

    /** NumberPicker keeps its own spacing. */
    public void setLineSpacingMultiplier(float multiplier) {
    }

    /** Stops a turn under way: a touch down ends a fling, and a cancel drops what it posted. */
    public void cancelFuture() {
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, getHeight() / 2f, 0);
        onInterceptTouchEvent(event);
        event.setAction(MotionEvent.ACTION_CANCEL);
        dispatchTouchEvent(event);
        event.recycle();
    }
}

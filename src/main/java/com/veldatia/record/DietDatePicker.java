package com.veldatia.record;

import android.content.Context;
import android.widget.FrameLayout;

import com.veldatia.utils.DateHelper;

import java.util.Date;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * A wheel of the days up to today (the last DAYS of them), today last.
 */
public class DietDatePicker extends FrameLayout {

    private static final int DAYS = 365;

    private final WheelView wheel;
    private final Date today = new Date();
    private PickerScrollListener listener;

    public DietDatePicker(Context context) {
        this(context, new Date());
    }

    public DietDatePicker(Context context, Date date) {
        super(context);
        wheel = new WheelView(context);
        wheel.setViewAdapter(new AbstractWheelTextAdapter(context) {
            @Override
            protected CharSequence getItemText(int index) {
                return DateHelper.monthDay(dayAt(index));
            }

            @Override
            public int getItemsCount() {
                return DAYS;
            }
        });
        long days = (today.getTime() - (date == null ? today : date).getTime()) / (24L * 3600 * 1000);
        wheel.setCurrentItem(DAYS - 1 - (int) Math.max(0, Math.min(DAYS - 1, days)));
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                if (listener != null) listener.onScroll();
            }
        });
        addView(wheel);
    }

    private Date dayAt(int index) {
        return DateHelper.addDays(today, index - (DAYS - 1));
    }

    public void setScrollListener(PickerScrollListener listener) {
        this.listener = listener;
    }

    public Date getDate() {
        return dayAt(wheel.getCurrentItem());
    }

    public String getDateString() {
        return DateHelper.monthDay(getDate());
    }
}

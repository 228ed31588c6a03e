package com.veldatia.record;

import android.content.Context;
import android.widget.FrameLayout;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * A wheel of the minutes a sport lasted, 1 to MAX; item index i is i + 1 minutes.
 */
public class SportUnitPicker extends FrameLayout {

    private static final int MAX = 600;

    private final WheelView wheel;
    private PickerScrollListener listener;

    public SportUnitPicker(Context context) {
        this(context, 29);
    }

    public SportUnitPicker(Context context, int index) {
        super(context);
        wheel = new WheelView(context);
        wheel.setViewAdapter(new AbstractWheelTextAdapter(context) {
            @Override
            protected CharSequence getItemText(int i) {
                return minutes(i + 1);
            }

            @Override
            public int getItemsCount() {
                return MAX;
            }
        });
        wheel.setCurrentItem(Math.max(0, Math.min(MAX - 1, index)));
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                if (listener != null) listener.onScroll();
            }
        });
        addView(wheel);
    }

    private static String minutes(int num) {
        return num + "分钟";
    }

    public void setScrollListener(PickerScrollListener listener) {
        this.listener = listener;
    }

    public int getNum() {
        return wheel.getCurrentItem() + 1;
    }

    public String getNumString() {
        return minutes(getNum());
    }
}

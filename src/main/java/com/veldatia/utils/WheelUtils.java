/*
 * Fills a WheelView with string items through an adapter that paints one index in the main colour.
 * Numeric wheels are turned into string arrays first, and every fill path ends in
 * setHighlightArray. setHighlightArray swaps in a new adapter while keeping the wheel's position.
 * The highlighted index is fixed per adapter, so moving the highlight means calling a fill method
 * again.
 */
package com.veldatia.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnofen.common_library.utils.ViewUtils;
import com.veldatia.one.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Filling the older screens' wheels: numbers from min to max or a list of texts, the chosen item
 * drawn in the main colour.
 */
public class WheelUtils {

    private static final String[] WEIGHT_DECIMAL = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    public static boolean isFastDoubleClick() {
        return ViewUtils.isFastDoubleClick();
    }

    /**
     * The digits after the decimal point of a weight, 0 to 9.
     */
    public static String[] getWeightDecimal() {
        return WEIGHT_DECIMAL;
    }

    public static void setWheelNumericText(WheelView wheel, Context context, int min, int max) {
        setHighlightNumeric(wheel, context, min, max, wheel.getCurrentItem());
    }

    public static void setWheelArrayText(WheelView wheel, Context context, String[] items) {
        setHighlightArray(wheel, context, items, wheel.getCurrentItem());
    }

    /**
     * current is an item index, not a value. For example, min 3 and max 7 give "3" to "7", and
     * current 2 highlights "5". If max is below min, the array is empty.
     */
    public static void setHighlightNumeric(WheelView wheel, Context context, int min, int max, int current) {
        String[] items = new String[Math.max(0, max - min + 1)];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(min + i);
        }
        setHighlightArray(wheel, context, items, current);
    }

    public static void setHighlightArray(WheelView wheel, Context context, String[] items, int current) {
        // The position is read before the adapter is replaced and set back afterwards, so the
        // wheel stays on the same row.
        int index = wheel.getCurrentItem();
        wheel.setViewAdapter(new HighlightAdapter(context, items, current));
        wheel.setCurrentItem(index);
    }

    /**
     * Shows value on a wheel whose first item is offset; a value below offset shows defaultValue.
     */
    public static void setCurrentItem(WheelView wheel, int value, int offset, int defaultValue) {
        // For example, value 25 with offset 10 shows item 15. Value 5 with offset 10 and default
        // 20 shows item 10.
        wheel.setCurrentItem(value >= offset ? value - offset : defaultValue - offset);
    }

    private static class HighlightAdapter extends ArrayWheelAdapter<String> {

        private final int current;

        HighlightAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.current = current;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            View view = super.getItem(index, convertView, parent);
            // Only the item at the index fixed in the constructor is coloured, and only when the
            // adapter's view is a TextView.
            if (index == current && view instanceof TextView) {
                ((TextView) view).setTextColor(ContextCompat.getColor(context, R.color.main_color));
            }
            return view;
        }
    }
}

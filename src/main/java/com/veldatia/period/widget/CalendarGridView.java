package com.veldatia.period.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The month grid: seven columns, a week a row, as tall as all its rows (it does not scroll).
 */
public class CalendarGridView extends GridView {

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

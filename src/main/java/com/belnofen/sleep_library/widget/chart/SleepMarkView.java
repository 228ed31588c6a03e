/*
 * Marker that the chart library shows over a highlighted point. The chart passes the touched entry
 * to refreshContent before drawing the marker, and its value is written as a whole number into the
 * layout's text view.
 */
package com.belnofen.sleep_library.widget.chart;

import android.content.Context;
import android.widget.TextView;

import com.belnofen.sleep_library.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * The marker over the touched point of the sleep line chart: shows the point's value.
 */
public class SleepMarkView extends MarkerView {
    private final TextView tvValue;

    public SleepMarkView(Context context) {
        super(context, R.layout.sleep_mark_view);
        tvValue = (TextView) findViewById(R.id.tv_value);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The int cast drops the fraction toward zero, so 7.9 shows as "7" and -2.5 as "-2".
        tvValue.setText(String.valueOf((int) e.getY()));
        super.refreshContent(e, highlight);
    }
}

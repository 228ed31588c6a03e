/*
 * Turns a list of IBarData items into an MPAndroidChart bar chart through a fluent Builder. The
 * setters only store options and build() reads them all at once, so every setter must run before
 * build. Each item becomes a BarEntry whose x is its index and which carries the item itself as
 * entry data, and its label goes to an index-based x-axis formatter. The x axis is then sized to a
 * slot count, the data is set and the Y animation started.
 */
package com.veldatia.chart.barchart;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a bar chart from IBarData bars, one slot a bar, with at least displayCount slots so a few
 * bars keep their width; the labels go under the bars.
 */
public class BarChartHelper {

    private BarChartHelper() {
    }

    public static class Builder {
        private Context context;
        private BarChart barChart;
        /**
         * Starts empty rather than null, though build() also accepts a null list and then draws no
         * bars.
         */
        private List<? extends IBarData> barData = new ArrayList<>();
        /**
         * Zero by default, so the slot count then falls back to the number of bars.
         */
        private int displayCount;
        private boolean legendEnable = true;
        private float barWidth = 0.8f;
        private int durationMillis;
        private boolean drawValue;
        /**
         * Opaque black in ARGB.
         */
        private int barColor = 0xFF000000;
        /**
         * Null or empty leaves the data set's default value text colour, because build skips the
         * call then.
         */
        private String textColor;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setBarChart(BarChart barChart) {
            this.barChart = barChart;
            return this;
        }

        public Builder setBarData(List<? extends IBarData> barData) {
            this.barData = barData;
            return this;
        }

        public Builder setDisplayCount(int displayCount) {
            this.displayCount = displayCount;
            return this;
        }

        public Builder setLegendEnable(boolean legendEnable) {
            this.legendEnable = legendEnable;
            return this;
        }

        public Builder setBarWidth(float barWidth) {
            this.barWidth = barWidth;
            return this;
        }

        public Builder setDurationMillis(int durationMillis) {
            this.durationMillis = durationMillis;
            return this;
        }

        public Builder setDrawValue(boolean drawValue) {
            this.drawValue = drawValue;
            return this;
        }

        public Builder setBarColor(int barColor) {
            this.barColor = barColor;
            return this;
        }

        /**
         * The value text's colour, as "#RRGGBB".
         */
        public Builder setTextColor(String textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * Does nothing without a chart.
         */
        public void build() {
            if (barChart == null) {
                return;
            }
            List<BarEntry> entries = new ArrayList<>();
            List<String> labels = new ArrayList<>();
            if (barData != null) {
                for (int i = 0; i < barData.size(); i++) {
                    IBarData data = barData.get(i);
                    entries.add(new BarEntry(i, data.getValue(), data));
                    labels.add(data.getLabelName());
                }
            }
            BarDataSet dataSet = new BarDataSet(entries, "");
            dataSet.setColor(barColor);
            dataSet.setDrawValues(drawValue);
            if (!TextUtils.isEmpty(textColor)) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot read, and
                // build stops there before the chart is touched.
                dataSet.setValueTextColor(Color.parseColor(textColor));
            }
            BarData data = new BarData(dataSet);
            data.setBarWidth(barWidth);
            // Example: displayCount 7 with 3 bars gives 7 slots and an axis from -0.5 to 6.5, so
            // the three bars fill slots 0 to 2 at their usual width; with 10 bars and displayCount
            // 7 it gives 10 slots.
            int slots = Math.max(displayCount, entries.size());
            XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
            xAxis.setLabelCount(slots);
            // Half a slot of margin on each side, so the first and last bars, centred on 0 and
            // slots - 1, are not cut off.
            xAxis.setAxisMinimum(-0.5f);
            xAxis.setAxisMaximum(slots - 0.5f);
            // Bars grow from zero rather than from the smallest value.
            barChart.getAxisLeft().setAxisMinimum(0f);
            barChart.getLegend().setEnabled(legendEnable);
            barChart.getDescription().setEnabled(false);
            barChart.setData(data);
            barChart.animateY(durationMillis);
        }
    }
}

/*
 * Turns a list of IPieData items into an MPAndroidChart pie through a fluent Builder whose setters
 * only store options. build() reads them all at once, so it must run after every setter. Each item
 * becomes a PieEntry with its value, its label and the item itself as entry data, all in one
 * unnamed data set. The options then split between the data set (colours, spacing, selection
 * shift, value text) and the chart (percent mode, hole, rotation, legend), after which the data is
 * set and the Y animation started.
 */
package com.veldatia.chart.piechart;

import android.content.Context;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a pie chart from IPieData slices with the look the builder sets.
 */
public class PieChartHelper {

    private PieChartHelper() {
    }

    public static class Builder {
        private Context context;
        private PieChart pieChart;
        /**
         * Starts empty; build() also accepts null and then draws a pie with no slices.
         */
        private List<? extends IPieData> pieData = new ArrayList<>();
        private int durationMillis;
        /**
         * The size of the value text; the int widens to the float the data set takes.
         */
        private int lableTextSize = 12;
        /**
         * Opaque black in ARGB.
         */
        private int lableTextColor = 0xFF000000;
        /**
         * Left unset, these five floats stay 0 and build passes 0 on as is; for example, a hole
         * radius of 0 percent leaves a full pie.
         */
        private float transparentCircleRadiusPercent;
        private float selectionShift;
        private float rawRotationAngle;
        private float holeRadiusPercent;
        private float sliceSpace;
        private List<Integer> pieColors = new ArrayList<>();
        private boolean legendEnable = true;
        /**
         * False by default: values are drawn as given, not as shares of the total.
         */
        private boolean usePercentValues;
        private boolean rotateEnabled = true;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setPieChart(PieChart pieChart) {
            this.pieChart = pieChart;
            return this;
        }

        public Builder setPieData(List<? extends IPieData> pieData) {
            this.pieData = pieData;
            return this;
        }

        public Builder setDurationMillis(int durationMillis) {
            this.durationMillis = durationMillis;
            return this;
        }

        public Builder setLableTextSize(int lableTextSize) {
            this.lableTextSize = lableTextSize;
            return this;
        }

        public Builder setLableTextColor(int lableTextColor) {
            this.lableTextColor = lableTextColor;
            return this;
        }

        public Builder setTransparentCircleRadiusPercent(float percent) {
            this.transparentCircleRadiusPercent = percent;
            return this;
        }

        public Builder setSelectionShift(float selectionShift) {
            this.selectionShift = selectionShift;
            return this;
        }

        public Builder setRawRotationAngle(float rawRotationAngle) {
            this.rawRotationAngle = rawRotationAngle;
            return this;
        }

        public Builder setHoleRadiusPercent(float holeRadiusPercent) {
            this.holeRadiusPercent = holeRadiusPercent;
            return this;
        }

        public Builder setSliceSpace(float sliceSpace) {
            this.sliceSpace = sliceSpace;
            return this;
        }

        public Builder setPieColors(List<Integer> pieColors) {
            this.pieColors = pieColors;
            return this;
        }

        public Builder setLegendEnable(boolean legendEnable) {
            this.legendEnable = legendEnable;
            return this;
        }

        public Builder setUsePercentValues(boolean usePercentValues) {
            this.usePercentValues = usePercentValues;
            return this;
        }

        public Builder setRotateEnabled(boolean rotateEnabled) {
            this.rotateEnabled = rotateEnabled;
            return this;
        }

        /**
         * Does nothing without a chart.
         */
        public void build() {
            if (pieChart == null) {
                return;
            }
            List<PieEntry> entries = new ArrayList<>();
            if (pieData != null) {
                for (IPieData data : pieData) {
                    entries.add(new PieEntry(data.getValue(), data.getLabelName(), data));
                }
            }
            PieDataSet dataSet = new PieDataSet(entries, "");
            // An empty or null list keeps the data set's own default colours.
            if (pieColors != null && !pieColors.isEmpty()) {
                dataSet.setColors(pieColors);
            }
            dataSet.setSliceSpace(sliceSpace);
            dataSet.setSelectionShift(selectionShift);
            dataSet.setValueTextSize(lableTextSize);
            dataSet.setValueTextColor(lableTextColor);
            pieChart.setUsePercentValues(usePercentValues);
            // The hole and transparent circle radii are percentages of the pie's radius, so 50
            // draws a hole half as wide as the pie.
            pieChart.setHoleRadius(holeRadiusPercent);
            pieChart.setTransparentCircleRadius(transparentCircleRadiusPercent);
            pieChart.setRotationAngle(rawRotationAngle);
            pieChart.setRotationEnabled(rotateEnabled);
            pieChart.getLegend().setEnabled(legendEnable);
            pieChart.getDescription().setEnabled(false);
            // The data goes in last, after every style call, and animateY then redraws the chart
            // over durationMillis.
            pieChart.setData(new PieData(dataSet));
            pieChart.animateY(durationMillis);
        }
    }
}

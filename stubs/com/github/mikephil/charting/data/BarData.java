// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting), published only on JitPack: the bars of a bar chart and their width in x units.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData() {
    }

    public BarData(BarDataSet... dataSets) {
        for (BarDataSet d : dataSets) {
            addDataSet(d);
        }
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }
}

// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting), published only on JitPack: a bar chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.renderer.BarChartRenderer;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
    }

    @Override
    protected float xSpace() {
        // Pads each end by half a bar plus 0.25, or by 0.5 with no data; MPAndroidChart pads by
        // exactly half a bar, and only when fit bars is on.
        return mData == null ? 0.5f : mData.getBarWidth() / 2f + 0.25f;
    }

    public BarData getBarData() {
        return mData;
    }
}

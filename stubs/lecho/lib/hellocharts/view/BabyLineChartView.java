// Stand-in for the app's fork of HelloCharts (lecho.lib.hellocharts), a class the fork adds to the served 1.5.8 AAR: a LineChartView drawn by the tree's BabyLineChartRenderer, with the target weight it draws.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.util.AttributeSet;

import lecho.lib.hellocharts.renderer.BabyLineChartRenderer;

public class BabyLineChartView extends LineChartView {
    private float targetWeight;

    public BabyLineChartView(Context context) {
        this(context, null, 0);
    }

    public BabyLineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BabyLineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setChartRenderer(new BabyLineChartRenderer(context, this, this, this));
        setLineChartData(getLineChartData());
    }

    /** The weight of the target line; none is drawn at 0. */
    public float getTargetWeight() {
        return targetWeight;
    }
}

// Stand-in for the app's fork of HelloCharts (lecho.lib.hellocharts), a class the fork adds to the served 1.5.8 AAR: a LineChartView drawn by NewLineChartRenderer.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.util.AttributeSet;

import lecho.lib.hellocharts.renderer.NewLineChartRenderer;

public class NewLineChartView extends LineChartView {

    public NewLineChartView(Context context) {
        this(context, null, 0);
    }

    public NewLineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewLineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setChartRenderer(new NewLineChartRenderer(context, this, this));
        setLineChartData(getLineChartData());
    }
}

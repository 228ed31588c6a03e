// Stand-in for the app's fork of HelloCharts (lecho.lib.hellocharts), a class the fork adds to the served 1.5.8 AAR: the line renderer that also writes each point's data (such as a state) above it, and forgets the point chosen.
package lecho.lib.hellocharts.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.provider.LineChartDataProvider;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.Chart;

public class NewLineChartRenderer extends LineChartRenderer {
    private final LineChartDataProvider dataProvider;
    private final Paint dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NewLineChartRenderer(Context context, Chart chart, LineChartDataProvider dataProvider) {
        super(context, chart, dataProvider);
        this.dataProvider = dataProvider;
        dataPaint.setTextAlign(Paint.Align.CENTER);
        dataPaint.setTextSize(ChartUtils.sp2px(scaledDensity, 11));
    }

    /** Drops the point chosen by a tap, for new data. */
    public void resetPointIndex() {
        selectedValue.clear();
    }

    @Override
    public void drawUnclipped(Canvas canvas) {
        super.drawUnclipped(canvas);
        LineChartData data = dataProvider.getLineChartData();
        for (Line line : data.getLines()) {
            dataPaint.setColor(line.getLabelColor());
            int lift = ChartUtils.dp2px(density, line.getPointRadius()) + labelMargin * 2 + labelOffset;
            for (PointValue value : line.getValues()) {
                if (value.getData() != null && computator.isWithinContentRect(computator.computeRawX(value.getX()),
                        computator.computeRawY(value.getY()), 0)) {
                    canvas.drawText(value.getData().toString(), computator.computeRawX(value.getX()),
                            computator.computeRawY(value.getY()) - lift - dataPaint.getTextSize(), dataPaint);
                }
            }
        }
    }
}

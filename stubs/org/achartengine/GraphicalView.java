// Stand-in for AChartEngine (org.achartengine), not on Maven Central: the view that draws a chart's series, axes, labels and legend.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.DecimalFormat;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat format = new DecimalFormat("#.#");

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    public void repaint() {
        invalidate();
    }

    private double[] range() {
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        double[] found = {minX == Double.MAX_VALUE ? 0 : minX, maxX == -Double.MAX_VALUE ? 1 : maxX,
                minY == Double.MAX_VALUE ? 0 : minY, maxY == -Double.MAX_VALUE ? 1 : maxY};
        Double[] set = renderer.getAxisLimits();
        for (int i = 0; i < 4; i++) {
            if (set[i] != null) {
                found[i] = set[i];
            }
        }
        return found;
    }

    /**
     * Unlike the library, this stub draws only the axes, x text labels, series lines, CIRCLE
     * points and value texts. It draws no chart or axis titles, legend, grid, y labels or numeric
     * labels, and it does no touch pan or zoom.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int[] m = renderer.getMargins();
        if (renderer.isApplyBackgroundColor()) {
            canvas.drawColor(renderer.getBackgroundColor());
        }
        float left = m[1], top = m[0], right = getWidth() - m[3], bottom = getHeight() - m[2];
        double[] range = range();
        double dx = range[1] - range[0] == 0 ? 1 : range[1] - range[0];
        double dy = range[3] - range[2] == 0 ? 1 : range[3] - range[2];
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(renderer.getLabelsTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        for (java.util.Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
            float x = (float) (left + (label.getKey() - range[0]) / dx * (right - left));
            canvas.drawText(label.getValue(), x, bottom + paint.getTextSize(), paint);
        }
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer sr = s < renderer.getSeriesRendererCount() ? renderer.getSeriesRendererAt(s) : new XYSeriesRenderer();
            Path path = new Path();
            float lastLabelX = -Float.MAX_VALUE;
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = (float) (left + (series.getX(i) - range[0]) / dx * (right - left));
                float y = (float) (bottom - (series.getY(i) - range[2]) / dy * (bottom - top));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                paint.setColor(sr.getColor());
                if (sr.getPointStyle() == PointStyle.CIRCLE) {
                    paint.setStyle(sr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                    canvas.drawCircle(x, y, renderer.getPointSize(), paint);
                }
                if (sr.isDisplayChartValues() && x - lastLabelX >= sr.getDisplayChartValuesDistance()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setTextSize(sr.getChartValuesTextSize());
                    canvas.drawText(format.format(series.getY(i)), x, y - sr.getChartValuesSpacing(), paint);
                    lastLabelX = x;
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(sr.getLineWidth());
            paint.setColor(sr.getColor());
            canvas.drawPath(path, paint);
            paint.setStrokeWidth(0);
        }
    }
}

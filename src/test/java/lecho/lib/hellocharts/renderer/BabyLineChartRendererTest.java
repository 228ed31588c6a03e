/*
 * Builds a three-point line chart, measures and lays it out at 900 by 900 pixels, then turns data
 * coordinates into pixel positions through the chart's computator and feeds those positions to the
 * renderer's checkTouch. Each touch is checked for whether it hit, and for which value and
 * selection type the renderer then reports.
 */
package lecho.lib.hellocharts.renderer;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lecho.lib.hellocharts.computator.ChartComputator;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.view.BabyLineChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BabyLineChartRendererTest {

    /** A touch on a point selects it as zone 0, one near the bottom under it as zone 1, one far from any as nothing. */
    @Test
    public void touchZonesOfAPoint() {
        BabyLineChartView chart = new BabyLineChartView(RuntimeEnvironment.getApplication());
        List<PointValue> values = new ArrayList<>(Arrays.asList(new PointValue(0, 3.2f), new PointValue(1, 4.0f),
                new PointValue(2, 4.9f)));
        LineChartData data = new LineChartData(new ArrayList<>(Arrays.asList(new Line(values))));
        data.setImgRadius(12);
        chart.setLineChartData(data);
        // The view is measured and laid out at a fixed 900 by 900 before the computator is read,
        // so the raw positions below come from that size.
        chart.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 900, 900);
        ChartRenderer renderer = chart.getChartRenderer();
        ChartComputator c = chart.getChartComputator();
        // Pixel position of the middle value (1, 4.0), the point the first touch lands on.
        float x = c.computeRawX(1);
        float y = c.computeRawY(4.0f);

        assertTrue(renderer.checkTouch(x, y));
        SelectedValue selected = renderer.getSelectedValue();
        // Second index 1 is the middle of the three values, and selection type 0 is a touch on the
        // point itself.
        assertEquals(1, selected.getSecondIndex());
        assertEquals(0, selected.getSelectedType());

        // Density turns the dp distances below into pixels, so the touch offsets keep the same
        // physical size on any screen density.
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // Same x as the middle point, but 30 dp above the chart's bottom edge, under the point
        // rather than on it.
        assertTrue(renderer.checkTouch(x, chart.getMeasuredHeight() - 30 * density));
        assertEquals(1, renderer.getSelectedValue().getSelectedType());

        // An x of 0.5 lies halfway between two points, 200 dp above the middle point's height, so
        // no zone is hit.
        assertFalse(renderer.checkTouch(c.computeRawX(0.5f), y - 200 * density));
    }
}

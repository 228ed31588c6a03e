// Stand-in for the app's fork of HelloCharts (lecho.lib.hellocharts): the fork's version of a 1.5.8 class, which is left out of the served AAR: the lines of a line chart, with the fork's image radius, percentile maps and extra space.
package lecho.lib.hellocharts.model;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class LineChartData extends AbstractChartData {
    public static final float DEFAULT_BASE_VALUE = 0.0f;
    private List<Line> lines = new ArrayList<>();
    private float baseValue = DEFAULT_BASE_VALUE;
    private int imgRadius;
    private SparseArray sparseArray3;
    private SparseArray sparseArray97;
    private int extraSpace;

    public LineChartData() {
    }

    public LineChartData(List<Line> lines) {
        setLines(lines);
    }

    public LineChartData(LineChartData data) {
        super(data);
        this.baseValue = data.baseValue;
        this.imgRadius = data.imgRadius;
        this.sparseArray3 = data.sparseArray3;
        this.sparseArray97 = data.sparseArray97;
        this.extraSpace = data.extraSpace;
        for (Line line : data.lines) {
            this.lines.add(new Line(line));
        }
    }

    /** What a chart shows before it is given data. */
    public static LineChartData generateDummyData() {
        final int numValues = 4;
        LineChartData data = new LineChartData();
        List<PointValue> values = new ArrayList<>(numValues);
        values.add(new PointValue(0, 2));
        values.add(new PointValue(1, 4));
        values.add(new PointValue(2, 3));
        values.add(new PointValue(3, 4));
        List<Line> lines = new ArrayList<>(1);
        lines.add(new Line(values));
        data.setLines(lines);
        return data;
    }

    @Override
    public void update(float scale) {
        for (Line line : lines) {
            line.update(scale);
        }
    }

    @Override
    public void finish() {
        for (Line line : lines) {
            line.finish();
        }
    }

    public List<Line> getLines() {
        return lines;
    }

    public LineChartData setLines(List<Line> lines) {
        this.lines = lines == null ? new ArrayList<Line>() : lines;
        return this;
    }

    public float getBaseValue() {
        return baseValue;
    }

    public LineChartData setBaseValue(float baseValue) {
        this.baseValue = baseValue;
        return this;
    }

    /** The fork's radius (dp) of the pictures drawn under points, for which room is kept at the bottom. */
    public int getImgRadius() {
        return imgRadius;
    }

    public void setImgRadius(int imgRadius) {
        this.imgRadius = imgRadius;
    }

    /** The fork's 3rd-percentile values by x. */
    public SparseArray getSparseArray3() {
        return sparseArray3;
    }

    public void setSparseArray3(SparseArray sparseArray3) {
        this.sparseArray3 = sparseArray3;
    }

    /** The fork's 97th-percentile values by x. */
    public SparseArray getSparseArray97() {
        return sparseArray97;
    }

    public void setSparseArray97(SparseArray sparseArray97) {
        this.sparseArray97 = sparseArray97;
    }

    /** The fork's room kept above and below the values, in y units. */
    public int getExtraSpace() {
        return extraSpace;
    }

    public void setExtraSpace(int extraSpace) {
        this.extraSpace = extraSpace;
    }
}

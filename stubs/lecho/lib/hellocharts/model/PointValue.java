// Stand-in for the app's fork of HelloCharts (lecho.lib.hellocharts): the fork's version of a 1.5.8 class, which is left out of the served AAR: one point of a line, animated from its origin to its target, with the fork's extra data.
package lecho.lib.hellocharts.model;

import java.util.Arrays;

public class PointValue {
    private float x;
    private float y;
    private float originX;
    private float originY;
    private float diffX;
    private float diffY;
    private char[] label;
    private Object data;

    public PointValue() {
        set(0, 0);
    }

    public PointValue(float x, float y) {
        set(x, y);
    }

    /** The fork's point carrying data, such as the text shown by the last point. */
    public PointValue(float x, float y, Object data) {
        set(x, y);
        this.data = data;
    }

    public PointValue(PointValue pointValue) {
        set(pointValue.x, pointValue.y);
        this.label = pointValue.label;
        this.data = pointValue.data;
    }

    public void update(float scale) {
        x = originX + diffX * scale;
        y = originY + diffY * scale;
    }

    public void finish() {
        set(originX + diffX, originY + diffY);
    }

    public PointValue set(float x, float y) {
        this.x = x;
        this.y = y;
        this.originX = x;
        this.originY = y;
        this.diffX = 0;
        this.diffY = 0;
        return this;
    }

    public PointValue setTarget(float targetX, float targetY) {
        set(x, y);
        this.diffX = targetX - originX;
        this.diffY = targetY - originY;
        return this;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public char[] getLabel() {
        return label;
    }

    public PointValue setLabel(String label) {
        this.label = label.toCharArray();
        return this;
    }

    public char[] getLabelAsChars() {
        return label;
    }

    public PointValue setLabel(char[] label) {
        this.label = label;
        return this;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "PointValue [x=" + x + ", y=" + y + "]";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PointValue that = (PointValue) o;
        return Float.compare(that.diffX, diffX) == 0 && Float.compare(that.diffY, diffY) == 0
                && Float.compare(that.originX, originX) == 0 && Float.compare(that.originY, originY) == 0
                && Float.compare(that.x, x) == 0 && Float.compare(that.y, y) == 0 && Arrays.equals(label, that.label);
    }

    @Override
    public int hashCode() {
        int result = Float.floatToIntBits(x);
        result = 31 * result + Float.floatToIntBits(y);
        result = 31 * result + Float.floatToIntBits(originX);
        result = 31 * result + Float.floatToIntBits(originY);
        result = 31 * result + Float.floatToIntBits(diffX);
        result = 31 * result + Float.floatToIntBits(diffY);
        return 31 * result + (label != null ? Arrays.hashCode(label) : 0);
    }
}

// Stand-in for the app's fork of HelloCharts (lecho.lib.hellocharts): the fork's version of a 1.5.8 class, which is left out of the served AAR: one labelled position on an axis, with the fork's extra data.
package lecho.lib.hellocharts.model;

import java.util.Arrays;

public class AxisValue {
    private float value;
    private char[] label;
    private Object data;
    private String imageUrl;

    public AxisValue(float value) {
        setValue(value);
    }

    public AxisValue(float value, char[] label) {
        this.value = value;
        this.label = label;
    }

    /** The fork's value with a picture (its address) shown under the label. */
    public AxisValue(float value, char[] label, String imageUrl) {
        this(value, label);
        this.imageUrl = imageUrl;
    }

    public AxisValue(AxisValue axisValue) {
        this.value = axisValue.value;
        this.label = axisValue.label;
        this.data = axisValue.data;
        this.imageUrl = axisValue.imageUrl;
    }

    public float getValue() {
        return value;
    }

    public AxisValue setValue(float value) {
        this.value = value;
        return this;
    }

    public char[] getLabel() {
        return label;
    }

    public AxisValue setLabel(String label) {
        this.label = label.toCharArray();
        return this;
    }

    public char[] getLabelAsChars() {
        return label;
    }

    public AxisValue setLabel(char[] label) {
        this.label = label;
        return this;
    }

    /** The fork's second line of text for this value (for example the year under a date). */
    public Object getData() {
        return data;
    }

    public AxisValue setData(Object data) {
        this.data = data;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AxisValue that = (AxisValue) o;
        return Float.compare(that.value, value) == 0 && Arrays.equals(label, that.label);
    }

    @Override
    public int hashCode() {
        int result = (value != +0.0f ? Float.floatToIntBits(value) : 0);
        return 31 * result + (label != null ? Arrays.hashCode(label) : 0);
    }
}

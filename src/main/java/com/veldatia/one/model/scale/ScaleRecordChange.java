/*
 * Plain holder that pairs a numeric change with the unit text it is shown in.
 */
package com.veldatia.one.model.scale;

public class ScaleRecordChange {
    public float value;
    public String unit;

    public ScaleRecordChange(float value, String unit) {
        this.value = value;
        this.unit = unit;
    }
}

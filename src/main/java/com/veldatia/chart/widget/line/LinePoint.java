package com.veldatia.chart.widget.line;

/**
 * One point of a LineChart line: its x label and its value (null: no point there).
 */
public class LinePoint {

    private final String valuex;
    private final Float valuey;

    public LinePoint(String valuex, Float valuey) {
        this.valuex = valuex;
        this.valuey = valuey;
    }

    public String getValuex() {
        return valuex;
    }

    public Float getValuey() {
        return valuey;
    }
}

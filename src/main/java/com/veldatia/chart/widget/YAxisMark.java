package com.veldatia.chart.widget;

import android.graphics.Color;

import java.util.Locale;

/**
 * The y axis's marks: how many, whole or decimal numbers, a unit above them, the grid lines'
 * look, and the range the chart computed (cal_mark_min to cal_mark_max in steps of cal_mark).
 */
public class YAxisMark {

    public enum MarkType {
        Integer, Float
    }

    public MarkType markType = MarkType.Integer;
    public int lableNum = 5;
    public String unit;
    public float textSize = 24;
    public int textColor = Color.GRAY;
    public float textSpace = 10;
    public float textHeight;
    public float textLead;
    public float lineWidth = 1;
    public int lineColor = Color.LTGRAY;
    public float cal_mark_min;
    public float cal_mark_max;
    public float cal_mark;

    public String getMarkText(float value) {
        return markType == MarkType.Integer ? String.valueOf((int) value)
                : String.format(Locale.US, "%.1f", value);
    }
}

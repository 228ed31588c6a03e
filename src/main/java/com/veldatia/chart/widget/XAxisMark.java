package com.veldatia.chart.widget;

import android.graphics.Color;

/**
 * The x axis's labels: fixed texts (lables) or lableNum of the points' own, and their look.
 */
public class XAxisMark {
    public String[] lables;
    public int lableNum = 5;
    public float textSize = 24;
    public int textColor = Color.GRAY;
    public int textSpace = 10;
    public int textHeight;
    public int textLead;
    public float drawPointY;
}

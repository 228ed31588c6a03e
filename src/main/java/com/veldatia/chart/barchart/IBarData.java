package com.veldatia.chart.barchart;

/**
 * One bar of a bar chart: its value and the label under it.
 */
public interface IBarData {
    float getValue();

    String getLabelName();
}

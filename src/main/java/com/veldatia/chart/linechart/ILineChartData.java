package com.veldatia.chart.linechart;

/**
 * One point of a line chart: its value and the label under it.
 */
public interface ILineChartData {
    float getValue();

    String getLabelName();
}

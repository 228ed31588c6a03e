package com.veldatia.chart.piechart;

/**
 * One slice of a pie chart: its value and its label.
 */
public interface IPieData {
    float getValue();

    String getLabelName();
}

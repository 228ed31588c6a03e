// Stand-in for the app's fork of HelloCharts (lecho.lib.hellocharts): the fork's version of a 1.5.8 interface, which is left out of the served AAR: a line chart's value taps, with the fork's taps on a point's picture and pop-up.
package lecho.lib.hellocharts.listener;

import lecho.lib.hellocharts.model.PointValue;

public interface LineChartOnValueSelectListener extends OnValueDeselectListener {

    void onValueSelected(int lineIndex, int pointIndex, PointValue value);

    void onImageSelected(int lineIndex, int pointIndex, PointValue value);

    void onPopSelected(int lineIndex, int pointIndex, PointValue value);
}

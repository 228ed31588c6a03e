// Stand-in for AChartEngine (org.achartengine), not on Maven Central: the mark drawn at each point.
package org.achartengine.chart;

public enum PointStyle {
    X, CIRCLE, TRIANGLE, SQUARE, DIAMOND, POINT
}

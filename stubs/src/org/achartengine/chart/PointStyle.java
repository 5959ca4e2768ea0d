// Stand-in for AChartEngine's PointStyle (not served).
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}

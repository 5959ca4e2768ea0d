// Stand-in for AChartEngine's BarChart (not served): only its chart types.
package org.achartengine.chart;

public class BarChart {

    public enum Type {
        DEFAULT
    }
}

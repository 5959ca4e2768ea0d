// Stand-in for AChartEngine's XYSeriesRenderer (not served): the look of one series; only the
// colour is kept, as nothing is drawn.
package org.achartengine.renderer;

import java.io.Serializable;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer implements Serializable {
    private int color;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setFillBelowLine(boolean fill) {
    }

    public void setFillPoints(boolean fill) {
    }

    public void setPointStyle(PointStyle style) {
    }

    public void setLineWidth(float width) {
    }
}

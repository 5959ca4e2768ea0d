// Stand-in for AChartEngine's XYMultipleSeriesRenderer (not served): keeps the series renderers,
// titles and axis ranges; the styling setters do nothing, as nothing is drawn.
package org.achartengine.renderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer implements Serializable {
    private final List<XYSeriesRenderer> renderers = new ArrayList<>();
    private String chartTitle = "";
    private String xTitle = "";
    private String yTitle = "";
    /**
     * These axis bounds start at 0, so an unset bound reads back as 0. In AChartEngine, unset
     * bounds stay flagged as not set and the chart fits its range to the data.
     */
    private double xMin, xMax, yMin, yMax;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public void setXTitle(String title) {
        xTitle = title;
    }

    public String getXTitle() {
        return xTitle;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public String getYTitle() {
        return yTitle;
    }

    public void setXAxisMin(double min) {
        xMin = min;
    }

    public double getXAxisMin() {
        return xMin;
    }

    public void setXAxisMax(double max) {
        xMax = max;
    }

    public double getXAxisMax() {
        return xMax;
    }

    public void setYAxisMin(double min) {
        yMin = min;
    }

    public double getYAxisMin() {
        return yMin;
    }

    public void setYAxisMax(double max) {
        yMax = max;
    }

    public double getYAxisMax() {
        return yMax;
    }

    public void setLabelsTextSize(float size) {
    }

    public void setAxisTitleTextSize(float size) {
    }

    public void setChartTitleTextSize(float size) {
    }

    public void setAxesColor(int color) {
    }

    public void setLabelsColor(int color) {
    }

    public void setShowGrid(boolean show) {
    }

    public void setXLabels(int count) {
    }

    public void setYLabels(int count) {
    }

    public void setMarginsColor(int color) {
    }

    public void setBarSpacing(double spacing) {
    }

    public void setFitLegend(boolean fit) {
    }
}

// Stand-in for AChartEngine's XYSeries (not served): a titled list of (x, y) values.
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYSeries implements Serializable {
    private final String title;
    private final List<double[]> values = new ArrayList<>();

    public XYSeries(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Points keep the order they were added in, and points with the same x stay separate.
     * AChartEngine's XYSeries keeps its points ordered by x.
     */
    public synchronized void add(double x, double y) {
        values.add(new double[] {x, y});
    }

    public synchronized void clear() {
        values.clear();
    }

    public synchronized int getItemCount() {
        return values.size();
    }

    public synchronized double getX(int index) {
        return values.get(index)[0];
    }

    public synchronized double getY(int index) {
        return values.get(index)[1];
    }
}

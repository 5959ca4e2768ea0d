// Stand-in for the Baidu map SDK's Projection (not served): a linear scale of 1 m per pixel at
// level 18, doubling the metres per pixel for each level below.
package com.baidu.mapapi.map;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public float metersToEquatorPixels(float meters) {
        return (float) (meters / Math.pow(2, 18 - map.getMapStatus().zoom));
    }
}

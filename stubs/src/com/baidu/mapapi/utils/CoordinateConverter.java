// Stand-in for the Baidu map SDK's CoordinateConverter (not served): returns the point as given;
// the stand-in map draws nothing, so no datum shift between coordinate systems is needed.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
    private LatLng coord;

    public enum CoordType {
        COMMON
    }

    public CoordinateConverter coord(LatLng coord) {
        this.coord = coord;
        return this;
    }

    public CoordinateConverter from(CoordType from) {
        return this;
    }

    public LatLng convert() {
        return coord;
    }
}

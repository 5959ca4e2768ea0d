// Stand-in for the Baidu map SDK's BaiduMapOptions (not served): the map status a new MapView starts with.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
    MapStatus mapStatus;

    public BaiduMapOptions mapStatus(MapStatus status) {
        mapStatus = status;
        return this;
    }
}

// Stand-in for the Baidu map SDK's Marker (not served): a marker overlay made from MarkerOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    Marker(OverlayOptions options) {
        super(options);
    }

    public LatLng getPosition() {
        return ((MarkerOptions) options).getPosition();
    }
}

// Stand-in for the AMap 2D map SDK's "my location" style (com.amap.api.maps2d.model.MyLocationStyle).
package com.amap.api.maps2d.model;

/**
 * Settings are stored but never drawn here.
 */
public class MyLocationStyle {
    private BitmapDescriptor icon;
    private int radiusFillColor;
    private int strokeColor;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }
}

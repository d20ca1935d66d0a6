// Stand-in for the AMap 2D map SDK's marker settings (com.amap.api.maps2d.model.MarkerOptions).
package com.amap.api.maps2d.model;

public class MarkerOptions {
    LatLng position;
    String title;
    /**
     * Icon and draggable are recorded but never read here, since markers are not drawn.
     */
    BitmapDescriptor icon;
    boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}

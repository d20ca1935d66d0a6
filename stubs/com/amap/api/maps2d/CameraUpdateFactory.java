// Stand-in for the AMap 2D map SDK's camera moves (com.amap.api.maps2d.CameraUpdateFactory).
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current) {
                return new CameraPosition(current.target, zoom);
            }
        };
    }

    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current) {
                return new CameraPosition(target, current.zoom);
            }
        };
    }

    /**
     * Only recentres on the box's midpoint and keeps the zoom, ignoring padding, where the SDK
     * also zooms so the whole box fits.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, int padding) {
        return changeLatLng(bounds.getCenter());
    }
}

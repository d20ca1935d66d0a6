// Stand-in for the AMap 2D map SDK's route overlay (com.amap.api.maps2d.overlay.DrivingRouteOverlay): the
// route is not drawn (no map tiles here); it adds start and end markers and frames the route.
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

public class DrivingRouteOverlay {
    private final AMap map;
    private final LatLng start;
    private final LatLng end;
    private boolean added;

    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.start = new LatLng(start.getLatitude(), start.getLongitude());
        this.end = new LatLng(end.getLatitude(), end.getLongitude());
    }

    public void addToMap() {
        if (!added) {
            map.addMarker(new MarkerOptions().position(start).title("起点"));
            map.addMarker(new MarkerOptions().position(end).title("终点"));
            added = true;
        }
    }

    /**
     * Only resets the flag here; the markers stay, and a later addToMap adds a second pair.
     */
    public void removeFromMap() {
        added = false;
    }

    public void setNodeIconVisibility(boolean visible) {
    }

    public void setThroughPointIconVisibility(boolean visible) {
    }

    /**
     * Recentres on the midpoint of start and end; the zoom stays.
     */
    public void zoomToSpan() {
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(
                new LatLngBounds.Builder().include(start).include(end).build(), 10));
    }
}

// Stand-in for the AMap search SDK's driving path (com.amap.api.services.route.DrivePath).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DrivePath {
    private final List<LatLonPoint> points;
    private final float distance;
    private final long duration;

    DrivePath(List<LatLonPoint> points, float distance, long duration) {
        this.points = points;
        this.distance = distance;
        this.duration = duration;
    }

    public List<LatLonPoint> getPolyline() {
        return points;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }
}

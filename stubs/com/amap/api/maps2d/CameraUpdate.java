// Stand-in for the AMap 2D map SDK's camera move (com.amap.api.maps2d.CameraUpdate): the new camera
// position computed from the current one.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current);
}

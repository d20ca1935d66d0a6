// Stand-in for the AMap search SDK's walking result (com.amap.api.services.route.WalkRouteResult).
package com.amap.api.services.route;

public class WalkRouteResult {
}

// Stand-in for the AMap search SDK's bus result (com.amap.api.services.route.BusRouteResult).
package com.amap.api.services.route;

public class BusRouteResult {
}

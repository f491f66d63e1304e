package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu map SDK's OnGetRoutePlanResultListener, written for this app: receives
 * the results of RoutePlanSearch of this folder (which only makes walking searches).
 */
public interface OnGetRoutePlanResultListener {

    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetMassTransitRouteResult(MassTransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);

    void onGetIndoorRouteResult(IndoorRouteResult result);

    void onGetBikingRouteResult(BikingRouteResult result);
}

package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu map SDK's TransitRouteResult, written for this app: only the type that
 * OnGetRoutePlanResultListener names. The app makes no such search, so none is ever made.
 */
public class TransitRouteResult {

    private TransitRouteResult() {
    }
}

package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's WalkingRouteResult, written for this app: the routes a walking
 * search found (none when the search had no start or end point).
 */
public class WalkingRouteResult {

    private final List<WalkingRouteLine> routeLines = new ArrayList<>();

    WalkingRouteResult(List<WalkingRouteLine> routeLines) {
        this.routeLines.addAll(routeLines);
    }

    public List<WalkingRouteLine> getRouteLines() {
        return routeLines;
    }
}

package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's RoutePlanSearch, written for this app. The real search asks
 * Baidu's map server, which cannot be had; this one plans no streets. A walking search with both
 * points answers with one route: a single straight step from start to end, its length the
 * great-circle distance and its time that distance at a walking pace of 1.2 m/s. A search missing
 * a point answers with no route. The answer goes, as a server's would, later on the main thread,
 * to the listener set at that time; destroy() drops answers not yet given.
 */
public class RoutePlanSearch {

    private static final double EARTH_RADIUS_M = 6371000;
    private static final double WALKING_SPEED_M_PER_S = 1.2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult(walkingRoutes(option));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private static List<WalkingRouteLine> walkingRoutes(WalkingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null
                || option.from.location == null || option.to.location == null) {
            return Collections.emptyList();
        }
        LatLng from = option.from.location;
        LatLng to = option.to.location;
        int distance = (int) Math.round(distance(from, to));
        WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep(Arrays.asList(from, to));
        List<WalkingRouteLine.WalkingStep> steps = new ArrayList<>();
        steps.add(step);
        List<WalkingRouteLine> lines = new ArrayList<>();
        lines.add(new WalkingRouteLine(steps, distance, (int) Math.round(distance / WALKING_SPEED_M_PER_S)));
        return lines;
    }

    /** Great-circle distance in metres (haversine). */
    private static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}

package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's WalkingRouteLine, written for this app: one walking route as
 * RoutePlanSearch of this folder makes it: its steps (each with the points it passes), its length
 * in metres and its walking time in seconds.
 */
public class WalkingRouteLine {

    private final List<WalkingStep> steps = new ArrayList<>();
    private final int distance;
    private final int duration;

    WalkingRouteLine(List<WalkingStep> steps, int distance, int duration) {
        this.steps.addAll(steps);
        this.distance = distance;
        this.duration = duration;
    }

    public List<WalkingStep> getAllStep() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    /** One step of the route: the points it goes through, in order. */
    public static class WalkingStep {

        private final List<LatLng> wayPoints = new ArrayList<>();

        WalkingStep(List<LatLng> wayPoints) {
            this.wayPoints.addAll(wayPoints);
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}

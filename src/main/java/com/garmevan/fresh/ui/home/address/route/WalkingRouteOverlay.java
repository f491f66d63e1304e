/*
 * Draws a walking route on a Baidu map and moves the camera to frame it. setData stores the route,
 * and addToMap and zoomToSpan each flatten it through getPoints into one ordered list of the
 * steps' way points, so both draw or move nothing until setData has been given a route with
 * points. Every overlay that addToMap adds is kept in mOverlayList so removeFromMap can take it
 * off again.
 */
package com.garmevan.fresh.ui.home.address.route;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线覆盖物：一条经过路线各步所有点的折线，起点和终点各一个标记
 */
public class WalkingRouteOverlay {

    private final BaiduMap mBaiduMap;
    private WalkingRouteLine mRouteLine;
    /**
     * Overlays added since the last removeFromMap; only overlays listed here can be removed later.
     */
    private final List<Overlay> mOverlayList = new ArrayList<>();

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    public void setData(WalkingRouteLine line) {
        this.mRouteLine = line;
    }

    /**
     * 把路线加到地图上（先去掉上一次加的）
     */
    public void addToMap() {
        // Removing first means calling addToMap twice leaves one route on the map, not two stacked
        // copies.
        removeFromMap();
        List<LatLng> points = getPoints();
        if (points.isEmpty()) {
            return;
        }
        // A polyline needs at least two points; with a single point, only the two markers are
        // drawn, both at that point.
        if (points.size() > 1) {
            mOverlayList.add(mBaiduMap.addOverlay(new PolylineOptions().points(points).color(0xFF2BB24C).width(10)));
        }
        mOverlayList.add(mBaiduMap.addOverlay(new MarkerOptions().position(points.get(0))));
        mOverlayList.add(mBaiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1))));
    }

    public void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /**
     * 地图移到路线范围的中心，缩放到能看到整条路线
     */
    public void zoomToSpan() {
        List<LatLng> points = getPoints();
        if (points.isEmpty()) {
            return;
        }
        // The bounds start at the first point, so the min/max loop needs no sentinel values.
        double minLat = points.get(0).latitude, maxLat = minLat;
        double minLng = points.get(0).longitude, maxLng = minLng;
        for (LatLng point : points) {
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);
            minLng = Math.min(minLng, point.longitude);
            maxLng = Math.max(maxLng, point.longitude);
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)));
        double span = Math.max(maxLat - minLat, maxLng - minLng);
        // If all points are equal the span is 0 and log(360 / 0) would be infinite, so only the
        // centre moves; for example, a span of 0.01 degrees gives log2(36000), about 15.1, which
        // is already inside 3..21.
        if (span > 0) {
            // 每放大一级，可见的经纬度范围减半
            float zoom = (float) (Math.log(360 / span) / Math.log(2));
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(Math.max(3f, Math.min(21f, zoom))));
        }
    }

    private List<LatLng> getPoints() {
        List<LatLng> points = new ArrayList<>();
        // No route or no steps yields an empty list, and both callers treat that as nothing to
        // draw.
        if (mRouteLine == null || mRouteLine.getAllStep() == null) {
            return points;
        }
        for (WalkingRouteLine.WalkingStep step : mRouteLine.getAllStep()) {
            if (step.getWayPoints() != null) {
                points.addAll(step.getWayPoints());
            }
        }
        return points;
    }
}

package com.garmevan.fresh.ui.home.address.baidu.drawPolygon;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Point-in-polygon test for delivery areas.
 */
public class SpatialRelationUtil {

    /**
     * True when point lies inside the polygon whose corners are given in order (ray casting: a ray
     * from the point crosses the border an odd number of times). Fewer than 3 corners: false.
     */
    public static boolean isPolygonContainsPoint(List<LatLng> polygon, LatLng point) {
        if (polygon == null || point == null || polygon.size() < 3) {
            return false;
        }
        boolean inside = false;
        int count = polygon.size();
        for (int i = 0, j = count - 1; i < count; j = i++) {
            LatLng a = polygon.get(i);
            LatLng b = polygon.get(j);
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)) {
                double crossLongitude = (b.longitude - a.longitude) * (point.latitude - a.latitude)
                        / (b.latitude - a.latitude) + a.longitude;
                if (point.longitude < crossLongitude) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }
}

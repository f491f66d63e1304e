/*
 * Each instance is tied to one map, but the forwarding target is one static field. So every
 * instance delivers fixes to whichever MyLocationListener was set last, and setting null stops
 * forwarding for all of them.
 */
package com.garmevan.fresh.ui.home.address.baidu;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

/**
 * Location client listener: hands every fix to the listener last set with setMyLocationListener
 * (one for the whole app) and centres the given map on it.
 */
public class MyLocationListener1 extends BDAbstractLocationListener {

    private static MyLocationListener myLocationListener;

    private final MapView mapView;
    private final BaiduMap baiduMap;

    public MyLocationListener1(MapView mapView, BaiduMap baiduMap) {
        this.mapView = mapView;
        this.baiduMap = baiduMap;
    }

    public static void setMyLocationListener(MyLocationListener listener) {
        myLocationListener = listener;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null fix is dropped before it reaches the map or the listener.
        if (location == null) {
            return;
        }
        // Without a map the fix is only forwarded; with one, the map moves before the listener
        // runs.
        if (mapView != null && baiduMap != null) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(
                    new LatLng(location.getLatitude(), location.getLongitude())));
        }
        if (myLocationListener != null) {
            myLocationListener.onMyLocationListener(location);
        }
    }
}

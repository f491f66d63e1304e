package com.garmevan.fresh.ui.home.address.baidu;

import com.baidu.location.BDLocation;

/**
 * Receives each location fix that MyLocationListener1 gets from the location client.
 */
public interface MyLocationListener {
    void onMyLocationListener(BDLocation location);
}

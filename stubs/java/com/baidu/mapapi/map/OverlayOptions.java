package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's OverlayOptions, written for this app: the description of
 * something to put on a map (PolylineOptions, MarkerOptions), handed to BaiduMap.addOverlay.
 */
public abstract class OverlayOptions {
}

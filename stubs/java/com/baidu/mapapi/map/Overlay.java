package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's Overlay, written for this app: something added to a BaiduMap
 * of this folder; remove() takes it off that map again.
 */
public class Overlay {

    private final BaiduMap map;
    private final OverlayOptions options;

    Overlay(BaiduMap map, OverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}

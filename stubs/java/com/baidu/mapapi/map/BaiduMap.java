package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap, written for this app (the SDK, a map renderer, is
 * served by no registry). It keeps the map's state as the app sets it: the status (centre and
 * zoom; animated changes apply at once), the overlays added and not yet removed or cleared, the
 * UI settings and whether the my-location layer is on. Nothing is drawn and no map data is loaded.
 */
public class BaiduMap {

    private MapStatus mapStatus = new MapStatus(null, 12f);
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private boolean myLocationEnabled;

    BaiduMap() {
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = new Overlay(this, options);
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /** Removes every overlay from the map. */
    public void clear() {
        overlays.clear();
    }
}

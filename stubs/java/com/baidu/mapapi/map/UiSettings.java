package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's UiSettings, written for this app: holds whether the map's
 * gestures are on. The stand-in map has no gestures, so the setting changes nothing else.
 */
public class UiSettings {

    private boolean allGesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}

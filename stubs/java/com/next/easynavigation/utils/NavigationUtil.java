package com.next.easynavigation.utils;

import android.content.Context;

/**
 * Stand-in for EasyNavigationBar's NavigationUtil, written for this app (the package is served by
 * no registry): the screen size in pixels, read from the display metrics.
 */
public class NavigationUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeith(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

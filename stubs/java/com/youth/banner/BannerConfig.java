package com.youth.banner;

/**
 * Stand-in for Banner 1.4's BannerConfig, written for this app: the constants the app names. Their
 * values are the numbers the app passes for the same settings elsewhere (setBannerStyle(1),
 * setIndicatorGravity(6)). Banner of this folder only stores these settings.
 */
public class BannerConfig {

    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
}

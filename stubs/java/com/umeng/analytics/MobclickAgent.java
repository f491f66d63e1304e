package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for Umeng analytics' MobclickAgent, written for this app. The served Umeng package
 * would send the events to Umeng's servers, which this app's runs must never reach: these calls
 * take the event and send, store and log nothing. The app passes its event maps both as
 * Map<String, String> and as Map<String, Object>.
 */
public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, ?> map) {
    }
}

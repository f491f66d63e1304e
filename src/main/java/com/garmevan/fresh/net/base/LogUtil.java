/*
 * Static helpers that write to the Android log under the single tag "fresh".
 */
package com.garmevan.fresh.net.base;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {
    private static final String TAG = "fresh";

    public static void e(String msg) {
        // String.valueOf turns a null msg into the text "null" before it is logged.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * The tag argument only prefixes the message; the log tag stays "fresh", so d("Cart:", "3")
     * logs "Cart:3".
     */
    public static void d(String tag, String msg) {
        Log.d(TAG, tag + msg);
    }
}

/*
 * Keeps process-wide values in static fields: the application context, set once in onCreate, and
 * two public strings that other code may change at any time.
 */
package com.garmevan.fresh.ui.home.address.baidu;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口：保存全局context，渠道号和推送token
 */
public class CaiYaoWuDongApplication extends Application {
    private static Context context;
    /**
     * 渠道号，请求的公共参数 ch
     */
    public static String chanle = "official";
    /**
     * 推送token，有值时作为 device_token 发出
     */
    public static String pushToken;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}

/*
 * Keeps a context for the network layer and one shared instance per request class, created on
 * first use by reflection and reused on every later call.
 */
package com.garmevan.fresh.net.base;

import android.content.Context;

import com.garmevan.fresh.ui.home.address.baidu.CaiYaoWuDongApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求管理：按类型取请求实现的单例
 */
public class NetManger {
    private static Context context;
    private static final Map<Class<?>, Object> requests = new HashMap<>();

    public static void init(Context context) {
        // Keeps only the application context, so the stored reference never points at an Activity.
        NetManger.context = context.getApplicationContext();
    }

    /**
     * 未init时用Application的context
     */
    public static Context getContext() {
        return context != null ? context : CaiYaoWuDongApplication.getContext();
    }

    /**
     * Synchronized so concurrent first calls for the same class create one instance; the class
     * needs an accessible no-argument constructor, and creation failures become
     * IllegalArgumentException carrying the class name.
     */
    public static synchronized <T> T getRequest(Class<T> clazz) {
        Object request = requests.get(clazz);
        if (request == null) {
            try {
                request = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(clazz.getName(), e);
            }
            requests.put(clazz, request);
        }
        return clazz.cast(request);
    }
}

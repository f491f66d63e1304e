/*
 * Network helpers: a request option that asks for a connectivity check before sending, and the
 * connectivity test itself.
 */
package com.garmevan.fresh.net.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */
public class NetUtils {

    /**
     * 请求选项：发请求前先检查网络，没有网络时直接回调失败
     */
    public static class NetworkOption {
        public final String tag;

        /**
         * Package-private, so code outside this package gets an option only through
         * checkNetworkOption.
         */
        NetworkOption(String tag) {
            this.tag = tag;
        }
    }

    /**
     * @param option 已有的选项，为null时新建
     * @param tag 发起请求的页面
     */
    public static NetworkOption checkNetworkOption(NetworkOption option, String tag) {
        // Returns the given option unchanged; its tag is used only when a new option is created.
        return option != null ? option : new NetworkOption(tag);
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

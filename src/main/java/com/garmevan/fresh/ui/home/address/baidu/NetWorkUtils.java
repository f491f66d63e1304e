/*
 * Reports whether the device has an active network that is connected; a null context, a missing
 * ConnectivityManager or no active network all count as offline.
 */
package com.garmevan.fresh.ui.home.address.baidu;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state check.
 */
public class NetWorkUtils {

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // An active network that is still connecting returns false.
        return networkInfo != null && networkInfo.isConnected();
    }
}

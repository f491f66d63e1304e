/*
 * Shows short or long text toasts through one shared Toast built with the application context on
 * first use, so a new message replaces the current one instead of queueing another.
 */
package com.garmevan.fresh.ui.widget;

import android.widget.Toast;

import com.garmevan.fresh.ui.home.address.baidu.CaiYaoWuDongApplication;

public class ToastUtil {

    private static Toast mToast;

    /**
     * 弹出文本通知<br>
     */
    public static void showToastNoRepeat(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(CaiYaoWuDongApplication.getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            // When the toast is reused, only its text and duration change before it is shown
            // again.
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showToastLongNoRepeat(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(CaiYaoWuDongApplication.getContext(), msg, Toast.LENGTH_LONG);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.show();
    }

}

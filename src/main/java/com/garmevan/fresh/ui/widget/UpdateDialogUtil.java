/*
 * Offers an app update described by an UpdateInfo, either through a confirm dialog, a direct APK
 * download, or a status-bar notification that also starts the download. apiUpdate is the entry
 * point: it skips everything when the version names match, normalises forceUpdate, and picks the
 * route. apiUpdateVersionDialog builds and shows the reused dialog, whose update button hands off
 * to autoUpdateDownload and the shared AppDownloadManager. Cancelling the dialog is reported
 * through the optional UpdateDialogCallback, together with whether the update was forced.
 */
package com.garmevan.fresh.ui.widget;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.UpdateInfo;
import com.garmevan.fresh.ui.home.address.baidu.NetWorkUtils;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * APK更新
 */
public class UpdateDialogUtil {
    String TAG = "UpdateDialogUtil";
    MyDialog dialog;
    public AppDownloadManager downLoaderManager;
    private Context mContext = null;
    Activity activity;
    public UpdateDialogUtil(Activity activity, Context context) {
        this.mContext = context;
        this.activity = activity;
        // One download manager is created per instance, and both the dialog route and the
        // notification route download through it.
        downLoaderManager = new AppDownloadManager(activity);
    }

    /**
     * Routing example: forceUpdate "1" always opens the forced dialog; "abc" becomes "0" and is
     * treated as optional; optional with isToastUp false starts the download at once without any
     * dialog.
     */
    public void apiUpdate(UpdateInfo apiUpdateInfo, boolean isToastUp, boolean isAutoDownload, boolean isforce) {
        // This is plain string equality, not an ordering, so any difference in version name,
        // higher or lower, counts as an update.
        String cwfrVersionName = MyUtil.getAppVersionName(mContext);
        //版本号与当前版本不同时才更新
        if (!cwfrVersionName.equals(apiUpdateInfo.newVersionName)) {
            try {//更新类型不是数字时按非强制更新处理
                // The parsed value is discarded and only validates the string. Writing "0" back
                // into the shared UpdateInfo keeps the later Integer.valueOf calls, here and in
                // the cancel listener, from throwing.
                Integer.valueOf(apiUpdateInfo.forceUpdate);
            } catch (NumberFormatException e) {
                apiUpdateInfo.forceUpdate = "0";
            }

            if (Integer.valueOf(apiUpdateInfo.forceUpdate) == 1) {//强制更新
                apiUpdateVersionDialog(isAutoDownload, true, apiUpdateInfo, false);
            } else {
                //非强制更新
                if (isToastUp) {
                    apiUpdateVersionDialog(isAutoDownload, false, apiUpdateInfo, false);//对话框更新
                } else {
                    autoUpdateDownload(mContext,apiUpdateInfo,true,isforce);
                }
            }
        }

    }

    /**
     * The dialog is shown when the update is forced or isDown is false; otherwise the notification
     * route runs. Example: optional update with isDown true gives forceCheck false and isDown
     * true, so the notification branch is taken.
     */
    private void apiUpdateVersionDialog(boolean isDown, boolean forceCheck, UpdateInfo apiUpdateInfo, boolean isAutoDownload) {
        if (forceCheck || !isDown) {//强制更新 或者 显示对话框
            if (activity == null || activity.isFinishing() || apiUpdateInfo == null) {
                return;
            }
            if (dialog == null) {
                // mContext is cast to Activity, so the context given to the constructor must be an
                // Activity. The dialog is built once and reused by later calls.
                dialog = new MyDialog((Activity) mContext);
            }
            if (dialog == null) return;
            // Dismiss fires both after the update button's dismiss() and after a cancel, so this
            // event counts every close. Setting it again on reuse replaces the earlier listener.
            if (dialog != null)
                //添加对话框关闭的友盟统计事件
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        MobclickAgent.onEvent(mContext, "updateClose");
                    }
                });
            if (dialog != null && dialog.center_ok != null) {
                dialog.center_ok.setText("立即更新");
                dialog.setCenterOk(R.color.global_white, R.drawable.order_list_background_shape3);
            }

            if (dialog != null && dialog.center_title != null) {
                dialog.center_title.setText("新版本:" + apiUpdateInfo.newVersionName);
            }

            if (dialog != null && dialog.center_content != null) {
                // Semicolons in the server text become line breaks, so "a;b" shows as two lines.
                dialog.center_content.setText(apiUpdateInfo.updateInfo.replace(";", "\n"));
            }

            if (dialog != null && dialog.center_ok != null) {
                dialog.center_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The network check runs before dismissing, so with no connection the
                        // dialog stays open and the user can press again.
                        if (!NetWorkUtils.isNetworkConnected(mContext)) {
                            MyUtil.setToast(mContext, mContext.getString(R.string.net_no));
                        } else {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            MobclickAgent.onEvent(mContext, "update");
                            Toast.makeText(mContext, "下载中", Toast.LENGTH_SHORT).show();
                            autoUpdateDownload(mContext,apiUpdateInfo,isAutoDownload,true);
                        }
                    }
                });
            }
            //取消
            if (dialog != null && dialog.center_cancle != null) {
                dialog.center_cancle.setText("取消");
                dialog.center_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (dialog != null) {
                            // cancel() is used instead of dismiss() so that the cancel listener
                            // below reports to the callback.
                            dialog.cancel();
                        }
                    }
                });
            }
            //取消事件回调
            if (dialog != null) {
                // Fires on cancel (back key, outside touch or the Cancel button), not on the
                // update button's dismiss(). It reports whether the update was forced.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (updateDialogCallback != null) {
                            updateDialogCallback.apiDialogCancle(Integer.valueOf(apiUpdateInfo.forceUpdate) == 1);
                        }
                    }
                });
            }
            // show() can throw BadTokenException when the activity's window is no longer valid.
            // The exception is caught and logged so the caller keeps running.
            try {
                if (dialog != null) {
                    dialog.show();
                }
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        } else {
            //通知栏更新
            upadateDownNotification(mContext, apiUpdateInfo, isAutoDownload);
        }
    }


    /**
     * Passes the APK URL, the title "新版本" plus the version name, and the "下载中" description to the
     * download manager.
     */
    public void autoUpdateDownload(Context context, UpdateInfo apiUpdateInfo, boolean isAutoDownload, boolean isforce) {
        downLoaderManager.downloadApk(apiUpdateInfo.appUrl,"新版本" + apiUpdateInfo.newVersionName, "下载中");
    }


    //通知栏方式更新
    public void upadateDownNotification(Context context, UpdateInfo apiUpdateInfo,boolean isAutoDownload) {
        NotificationCompat.Builder builder;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O on, a notification needs a channel. Creating a channel again with the
        // same id does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("UpadateDownNotification_ID", "检查更新通知",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(context, notificationChannel.getId());
        } else {
            builder = new NotificationCompat.Builder(context);
        }


        // The notification is built first and then its fields are set directly on the Notification
        // object rather than through the builder.
        Notification notification = builder.build();
        notification.tickerText = "有新版本:" + apiUpdateInfo.newVersionName;
        notification.icon = R.mipmap.icon_cywd;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // The custom layout shows updateInfo as sent by the server; semicolons are not turned into
        // line breaks here.
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notify_update_layout);
        notification.contentView.setTextViewText(R.id.textView1, apiUpdateInfo.updateInfo);
        Intent intent = new Intent();
        // The download starts as soon as this method runs, not when the notification is tapped.
        downLoaderManager.downloadApk(apiUpdateInfo.appUrl,"新版本" + apiUpdateInfo.newVersionName, "下载中");
        PendingIntent contentIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        // A fixed id of 1 means a later call replaces the earlier update notification instead of
        // adding another. FLAG_AUTO_CANCEL removes it when tapped.
        notificationManager.notify(1, notification);
    }

    /**
     * Stays null until setUpdateDialogCallback is called; while null, dialog cancels are not
     * reported.
     */
    UpdateDialogCallback updateDialogCallback;

    public void setUpdateDialogCallback(UpdateDialogCallback callback) {
        this.updateDialogCallback = callback;
    }

    public interface UpdateDialogCallback {
        /**
         * isForceUpdate is true only when forceUpdate parses to 1.
         */
        public void apiDialogCancle(boolean isForceUpdate);
    }

}

package com.garmevan.fresh.ui.widget;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.lang.ref.WeakReference;

/**
 * Downloads the new APK through the system DownloadManager and opens the installer when the
 * download finishes. The host forwards its onResume/onPause, which register and unregister the
 * completion receiver; both are safe when no download runs.
 */
public class AppDownloadManager {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private final WeakReference<Activity> weakReference;
    private final DownloadManager mDownloadManager;
    private final DownloadReceiver mDownloadReceiver;
    private boolean mReceiverRegistered;
    /**
     * Id of the running or last download, -1 before the first one.
     */
    private long mReqId = -1;

    public AppDownloadManager(Activity activity) {
        weakReference = new WeakReference<>(activity);
        mDownloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        mDownloadReceiver = new DownloadReceiver();
    }

    /**
     * Queues the download into the app's external Downloads folder, with title and description
     * shown in the system notification.
     */
    public void downloadApk(String apkUrl, String title, String description) {
        Activity activity = weakReference.get();
        if (activity == null || mDownloadManager == null) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType(APK_MIME_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        mReqId = mDownloadManager.enqueue(request);
    }

    public void resume() {
        Activity activity = weakReference.get();
        if (activity == null || mReceiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(mDownloadReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(mDownloadReceiver, filter);
        }
        mReceiverRegistered = true;
    }

    public void onPause() {
        Activity activity = weakReference.get();
        if (activity == null || !mReceiverRegistered) {
            return;
        }
        activity.unregisterReceiver(mDownloadReceiver);
        mReceiverRegistered = false;
    }

    /**
     * Opens the package installer on the downloaded file.
     */
    private void installApk(Context context, long downloadId) {
        Uri uri = mDownloadManager.getUriForDownloadedFile(downloadId);
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Only the download this manager queued is installed.
            if (downloadId != -1 && downloadId == mReqId) {
                installApk(context, downloadId);
            }
        }
    }
}

/*
 * Shares a title, text and link through the system share chooser as plain text, then closes the
 * host page's loading dialog.
 */
package com.garmevan.fresh.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.garmevan.fresh.ui.base.BaseActivity;

/**
 * 分享链接：用系统的分享面板发送标题、内容和链接（调用前页面已显示加载框，这里关闭）
 */
public class ShareUtil {

    private final Activity activity;

    public ShareUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param imgUrl 分享图片地址；系统分享只发文字，不带图片
     */
    public void ShareUrl(String title, String content, String url, String imgUrl) {
        // Content and URL are joined with one newline, and an empty part adds nothing. Content "A"
        // with URL "B" gives "A\nB". URL "B" alone gives "B".
        StringBuilder text = new StringBuilder();
        if (content != null && !content.equals("")) {
            text.append(content);
        }
        if (url != null && !url.equals("")) {
            if (text.length() > 0) {
                text.append("\n");
            }
            text.append(url);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The title is sent as both subject and title extras and also titles the chooser.
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            // When no app can handle the intent, a short toast is shown instead.
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        }
        // The dialog is dismissed whether or not the chooser started; non-BaseActivity hosts are
        // left alone.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoadingDialog();
        }
    }

    /**
     * 系统分享面板由系统管理，这里没有要关闭的面板
     */
    public void shareClose() {
    }
}

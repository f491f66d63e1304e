/*
 * Builds a horizontally centered, wrap-content dialog from one fixed layout and exposes its title,
 * content, cancel and confirm text views as public fields for callers to fill in and wire up. The
 * constructor inflates the layout, looks up those four views, then sizes and positions the window.
 * setCenterOk restyles the confirm view afterwards and relies on that lookup having run.
 */
package com.garmevan.fresh.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.InflateException;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.address.baidu.CaiYaoWuDongApplication;

public class MyDialog extends Dialog {
    // 中心自定义弹框
    public TextView center_cancle, center_ok, center_title, center_bottom_text, center_content, center_title_two;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public MyDialog(Activity activity) {
        super(activity);

        // If inflation throws either caught exception, the constructor returns here, so the view
        // fields stay null and the window keeps its default size, position and cancel settings.
        try {
            setContentView(R.layout.view_alert_dialog_clear_cache);
        } catch (InflateException e) {
            e.printStackTrace();
            return;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return;
        }
        center_title = (TextView) findViewById(R.id.tv_title);
        center_content = (TextView) findViewById(R.id.tv_content);
        center_cancle = (TextView) findViewById(R.id.tv_no);
        center_ok = (TextView) findViewById(R.id.tv_is);

        Window dialogWindow = this.getWindow();
        // Both dimensions wrap the layout's content; changes to this attributes object take effect
        // only once they are written back below.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;

        dialogWindow.setAttributes(lp);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }


    public void setCenterOk(int centerOk, int centerBackground) {
        // Both arguments are resource ids: the first names a color state list for the text, the
        // second a drawable for the background.
        center_ok.setTextColor(getContext().getResources().getColorStateList(centerOk));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //也可以用setBackground(), setBackgroundDrawable在API 16时弃用
            center_ok.setBackground(CaiYaoWuDongApplication.getContext().getResources().getDrawable(centerBackground));
        } else {
            center_ok.setBackgroundDrawable(CaiYaoWuDongApplication.getContext().getResources().getDrawable(centerBackground));
        }
    }


}

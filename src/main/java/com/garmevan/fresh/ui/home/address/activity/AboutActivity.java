/*
 * Shows the About screen with the app version and two rows that open WebviewActivity for the
 * privacy policy and service agreement. init must run before initData because initData configures
 * the views init looks up; every click, including the title bar's back button, goes through the
 * single onClick switch.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.WebViewTitleUtil;
import com.garmevan.fresh.ui.widget.TitleBarView;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private TextView tv_sv;
    private RelativeLayout rlt_clear_cache;
    private TextView tv_clear_cache;
    private RelativeLayout rlt_birthday;
    private TextView tv_birthday;
    public static void setIntent(Context context){
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Needs a theme that supplies an action bar, since the result is used without a null
        // check; hiding it leaves the TitleBarView as the only header.
        getSupportActionBar().hide();
        init();
        initData();
    }

    private void init() {
        titleBarView=findViewById(R.id.title_bar_view);
        tv_sv=findViewById(R.id.tv_sv);
        rlt_clear_cache=findViewById(R.id.rlt_clear_cache);
        tv_clear_cache=findViewById(R.id.tv_clear_cache);
        rlt_birthday=findViewById(R.id.rlt_birthday);
        tv_birthday=findViewById(R.id.tv_birthday);


    }

    private void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setLeftOnClick(this);
        titleBarView.setTitle("关于");
        // The version name gets a "V" prefix, so a version name of 1.2.0 displays as V1.2.0.
        tv_sv.setText("V"+ MyUtil.getAppVersionName(this));
        tv_clear_cache.setText("隐私政策");
        tv_birthday.setText("服务协议");
        rlt_clear_cache.setOnClickListener(this);
        rlt_birthday.setOnClickListener(this);

    }

    /**
     * One handler serves the two rows and the title bar's left button, which was registered
     * through setLeftOnClick and is matched here by the id title_bar_back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rlt_clear_cache:
                //隐私政策
                Intent intent =new Intent(this,WebviewActivity.class);
                // The page address and its title travel as the extras "url" and "title"; the
                // service agreement case uses the same two keys.
                intent.putExtra("url", WebViewTitleUtil.privacyAgreementUrl);
                intent.putExtra("title",WebViewTitleUtil.PrivacyPolicy);
                startActivity(intent);
                break;
            case R.id.rlt_birthday:
                //服务协议
                Intent intent1 =new Intent(this,WebviewActivity.class);
                intent1.putExtra("url",WebViewTitleUtil.agreementUrl);
                intent1.putExtra("title",WebViewTitleUtil.serviceAgreement);
                startActivity(intent1);

                break;
            case R.id.title_bar_back:
                finish();
                break;
        }
    }


    /**
     * Starts the given activity class from this screen with no extras.
     */
    public void setIntent(final Class<?> aClass) {
        startActivity(new Intent(this,aClass));
    }
}

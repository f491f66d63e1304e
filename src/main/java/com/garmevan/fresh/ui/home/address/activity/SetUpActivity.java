/*
 * Settings screen with an about entry and a logout button that appears only when MyUtil.getToken
 * returns a non-empty token. logout shows the loading dialog and calls UrlPath.userLogout with an
 * empty parameter map, and both callbacks dismiss the dialog. On success the token is reset
 * through MyUtil.setToken, a HomeEveantBean of type "logOut" is posted on the default EventBus for
 * subscribers, and the screen closes. On failure the server message is shown and the local login
 * is kept.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.IsSuccessBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.widget.TitleBarView;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * 设置：关于、退出登录
 */
public class SetUpActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private RelativeLayout rlt_about;
    private TextView tv_log_out;

    /**
     * Static launcher: callers pass only a Context.
     */
    public static void setIntent(Context context) {
        context.startActivity(new Intent(context, SetUpActivity.class));
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        getSupportActionBar().hide();
        // init must run before initData, which uses the views that init finds.
        init();
        initData();
    }

    private void init() {
        titleBarView = findViewById(R.id.title_bar_view);
        rlt_about = findViewById(R.id.rlt_about);
        tv_log_out = findViewById(R.id.tv_log_out);
    }

    private void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setLeftOnClick(this);
        titleBarView.setTitle("设置");
        rlt_about.setOnClickListener(this);
        tv_log_out.setOnClickListener(this);
        //未登录不显示退出登录
        tv_log_out.setVisibility(TextUtils.isEmpty(MyUtil.getToken(this)) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.tv_log_out:
                logout();
                break;
            case R.id.title_bar_back:
                finish();
                break;
        }
    }

    /**
     * 退出登录：清除token、头像和昵称后通知"我的"页面
     */
    private void logout() {
        showLoadingDialog();
        UrlPath.userLogout(this, new HashMap<String, String>(), new UrlPath.BaseDataCallBack<IsSuccessBean>() {
            @Override
            public void onSucess(IsSuccessBean isSuccessBean) {
                dismissLoadingDialog();
                // Local credentials are reset only after the server confirms, so a failed request
                // leaves the user logged in.
                MyUtil.setToken(SetUpActivity.this);
                // Posted before finish so the event goes out even though this screen is closing;
                // the second argument is left empty.
                EventBus.getDefault().post(new HomeEveantBean("logOut", ""));
                Toast.makeText(SetUpActivity.this, "已退出登录", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                MyUtil.setToast(SetUpActivity.this, msg);
            }
        });
    }
}

/*
 * Two-tab screen for after-sale requests: an application tab and a record tab. Each tab has a
 * header (a LinearLayout with a label and an underline View) and a fragment in
 * flt_refund_after_sale. Three parallel lists grow together, and the record tab is added to them
 * on its first tap. isShow highlights the tapped header and hides the other underlines.
 * switchFragment hides every other visible fragment and shows or adds the chosen one, so each
 * fragment keeps its state instead of being rebuilt. The right title button calls customer
 * service.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.myOrderFragment.refundFragment.AfterSaleApplicationFragment;
import com.garmevan.fresh.ui.home.address.myOrderFragment.refundFragment.ApplicationRecordFragment;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class RefundAfterSaleActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private LinearLayout llt_after_sale_application;//售后申请
    private TextView tv_after_sale_application;
    private View v_after_sale_application;
    private LinearLayout llt_application_record;//申请记录
    private TextView tv_application_record;
    private View v_application_record;

    private AfterSaleApplicationFragment afterSaleApplicationFragment;//售后申请
    private ApplicationRecordFragment applicationRecordFragment;//申请记录
    /**
     * These three lists hold one entry per registered tab in the same order. Only fragments in
     * list can be hidden by switchFragment.
     */
    private List<Fragment> list = new ArrayList<>();
    private List<TextView> textViews = new ArrayList<>();
    private List<View> views = new ArrayList<>();

    public static void setIntent(Context mContext) {
        Intent intent = new Intent(mContext, RefundAfterSaleActivity.class);
        mContext.startActivity(intent);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden because TitleBarView provides the title row.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_refund_after_sale);
        init();
        initData();
    }

    private void init() {
        titleBarView = findViewById(R.id.title_bar_view);
        llt_after_sale_application = findViewById(R.id.llt_after_sale_application);
        tv_after_sale_application = findViewById(R.id.tv_after_sale_application);
        v_after_sale_application = findViewById(R.id.v_after_sale_application);
        llt_application_record = findViewById(R.id.llt_application_record);
        tv_application_record = findViewById(R.id.tv_application_record);
        v_application_record = findViewById(R.id.v_application_record);
    }

    private void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setLeftOnClick(this);
        titleBarView.setTitle("");
        titleBarView.setRightVisible(true);
        titleBarView.setRightTitle("联系客服");
        titleBarView.setRightTitleColor(R.color.global_text_one);
        titleBarView.setRightOnClick(this);

        //售后申请
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof AfterSaleApplicationFragment) {
                afterSaleApplicationFragment = (AfterSaleApplicationFragment) f;
            } else if (f instanceof ApplicationRecordFragment) {
                applicationRecordFragment = (ApplicationRecordFragment) f;
            }
        }
        if (afterSaleApplicationFragment == null) {
            afterSaleApplicationFragment = new AfterSaleApplicationFragment();
        }
        // The application tab is registered at start, with a restored record tab if there is
        // one; the application tab is selected before any click.
        list.add(afterSaleApplicationFragment);
        textViews.add(tv_after_sale_application);
        views.add(v_after_sale_application);
        if (applicationRecordFragment != null) {
            list.add(applicationRecordFragment);
            textViews.add(tv_application_record);
            views.add(v_application_record);
        }
        isShow(tv_after_sale_application, v_after_sale_application);
        switchFragment(afterSaleApplicationFragment);

        llt_after_sale_application.setOnClickListener(this);
        llt_application_record.setOnClickListener(this);//申请记录
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back://返回
                finish();
                break;
            // The click on the right title ("联系客服") arrives under the title_bar_delete id.
            case R.id.title_bar_delete://联系客服
                MyUtil.setCallPhone(this, "联系客服", MyUtil.phoneNumer);
                break;
            case R.id.llt_after_sale_application://售后申请
                isShow(tv_after_sale_application, v_after_sale_application);
                switchFragment(afterSaleApplicationFragment);
                break;
            case R.id.llt_application_record://申请记录
                // The record fragment is created once, and its entries are added to the lists only
                // on that first tap, so repeated taps never duplicate them.
                if (applicationRecordFragment == null) {
                    applicationRecordFragment = new ApplicationRecordFragment();
                    list.add(applicationRecordFragment);
                    textViews.add(tv_application_record);
                    views.add(v_application_record);
                }
                isShow(tv_application_record, v_application_record);
                switchFragment(applicationRecordFragment);
                break;
            default:
                break;
        }
    }

    /**
     * 文字颜色和显示
     */
    private void isShow(TextView textView, View views) {
        // Every other registered label is greyed. Before the record tab is registered, its label
        // keeps the colour set in the layout.
        if (textViews.size() > 0) {
            for (TextView tv : textViews) {
                if (!tv.equals(textView)) {
                    tv.setTextColor(getResources().getColor(R.color.global_text_two));
                }
            }
        }
        if (this.views.size() > 0) {
            for (View view : this.views) {
                // The parameter named views shadows the field, so the field is reached through
                // this.views.
                if (!view.equals(views)) {
                    view.setVisibility(View.GONE);
                }
            }
        }
        // The chosen tab is styled after the loops, which leave it untouched.
        textView.setTextColor(getResources().getColor(R.color.global_text_one));
        views.setVisibility(View.VISIBLE);
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(Fragment fragment) {
        for (Fragment f : list) {
            // Fragments that are already hidden are skipped, so no transaction is committed for
            // them.
            if (!f.equals(fragment) && !f.isHidden()) {
                getSupportFragmentManager().beginTransaction().hide(f).commit();
            }
        }
        // The first time a fragment is selected it is added to the container; after that it is
        // only shown again.
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.flt_refund_after_sale, fragment).commit();
        }
    }

    /**
     * 替换
     * @param fragment
     */
    private void replaceFragment(Fragment fragment) {
        //开启一个事务来将Fragment传递进去
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //将一个fragment添加到一个容器中
        ft.replace(R.id.flt_refund_after_sale, fragment);
        // replace removes every fragment already in the container, unlike switchFragment, which
        // keeps them and only hides them.
        ft.commit();
    }
}

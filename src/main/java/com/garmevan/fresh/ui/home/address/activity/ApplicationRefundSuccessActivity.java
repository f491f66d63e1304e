/*
 * Shows the result screen after a refund request. It reads a refund number and two description
 * strings from the launching Intent and shows the two descriptions. Taps are then routed through
 * onClick: back closes the screen, "view order state" posts a HomeEveantBean on the default
 * EventBus and closes, and "view refund state" opens RefundDetailsActivity with the refund number
 * and closes. init must run before initData, because initData writes to the views that init looks
 * up.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.TitleBarView;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请退款成功的Activity
 */
public class ApplicationRefundSuccessActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView; //自定义的标题栏
    private TextView tv_refund_description; // 退款说明
    private TextView tv_refund_result_desc; // 退款结果说明
    private TextView tv_order_state; //查看订单状态的TextView
    private TextView tv_paid_state; //查看退款状态的TextView
    /**
     * Set once in initData and only read in onClick; it decides whether the refund-state tap does
     * anything at all.
     */
    private String refundNo;

    public static void setIntent(Context context) {
        context.startActivity(new Intent(context, ApplicationRefundSuccessActivity.class));
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide(); // 隐藏ActionBar
        setContentView(R.layout.activity_application_refund_success);
        init();
        initData();
    }

    private void init() {
        titleBarView = (TitleBarView) findViewById(R.id.title_bar_view);
        tv_refund_description = (TextView) findViewById(R.id.tv_refund_description);
        tv_refund_result_desc = (TextView) findViewById(R.id.tv_refund_result_desc);
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        tv_paid_state = (TextView) findViewById(R.id.tv_paid_state);
    }

    private void initData() {
        titleBarView.setLeftVisible(true);
        // The title bar's left click is routed to this activity, and onClick matches it by the id
        // title_bar_back.
        titleBarView.setLeftOnClick(this);
        titleBarView.setTitle("申请退款");

        Intent intent = getIntent();
        refundNo = intent.getStringExtra("refundNo");
        String refundDescription = intent.getStringExtra("refundDescription"); //退款描述
        String refundResultDesc = intent.getStringExtra("refundResultDesc"); //退款结果描述

        // A missing extra gives null here, and TextView shows null as empty text rather than
        // failing.
        tv_refund_description.setText(refundDescription);
        tv_refund_result_desc.setText(refundResultDesc);

        tv_order_state.setOnClickListener(this);
        tv_paid_state.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            //查看订单状态
            case R.id.tv_order_state:
                // The event carries key "homePage" and an empty value; it is posted before finish,
                // and this screen does not wait for any reply.
                EventBus.getDefault().post(new HomeEveantBean("homePage", ""));
                finish();
                break;
            //查看退款状态
            case R.id.tv_paid_state:
                // Both null and "" fail this check, so without a refund number the tap neither
                // navigates nor closes the screen.
                if (refundNo != null && !refundNo.equals("")) {
                    MyUtil.setIntent(this, RefundDetailsActivity.class, refundNo);
                    finish();
                }
                break;
        }
    }
}

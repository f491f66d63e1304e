/*
 * Loads the cancel reasons for one order, lets the user pick one, and submits the cancellation.
 * The order number and a position string come from the intent. The reason list is fetched with
 * req_type "cancelReason" as soon as the page opens. Both the back button and a successful submit
 * post a "refresh" HomeEveantBean carrying that position before closing.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.adapter.OrderCancelAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.addressBean.OrderCancelBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单取消
 */
public class OrderCancelSuccessActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private ListView lv_order_cancel;
    private TextView tv_submit;
    private OrderCancelAdapter orderCancelAdapter;
    private String orderNo;
    /**
     * Value sent as reason_id. It stays "1" if the user submits without tapping a row.
     */
    private String  readonId = "1";
    /**
     * Taken from the "position" extra and passed back unchanged in both "refresh" events.
     */
    private String position;

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancel_success);
        getSupportActionBar().hide();
        init();
        initData();
    }

    private void init() {
        titleBarView = findViewById(R.id.title_bar_view);
        lv_order_cancel = findViewById(R.id.lv_order_cancel);
        tv_submit = findViewById(R.id.tv_submit);
    }

    private void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setLeftOnClick(this);
        titleBarView.setTitle("订单取消成功");
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("string");
        position = intent.getStringExtra("position");
        // The same order number is sent again on submit, so both requests refer to one order.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("order_no",orderNo);
        hashMap.put("req_type","cancelReason");
        showLoadingDialog();
        UrlPath.cancelOrder(OrderCancelSuccessActivity.this, hashMap, new UrlPath.BaseDataCallBack<OrderCancelBean>() {
            @Override
            public void onSucess(OrderCancelBean orderCancelBean) {
                dismissLoadingDialog();
                // A null bean, or one whose toString gives "{}", leaves the list empty and shows
                // no message.
                if(orderCancelBean != null && !orderCancelBean.toString().equals("{}")){
                    List<OrderCancelBean.RefundReasonBean> refundReason = orderCancelBean.refundReason;
                    lv_order_cancel.setDivider(null);
                    orderCancelAdapter = new OrderCancelAdapter(OrderCancelSuccessActivity.this,refundReason,R.layout.item_list_view_order_cancel);
                    lv_order_cancel.setAdapter(orderCancelAdapter);
                    orderCancelAdapter.setClick(new OrderCancelAdapter.Onclick() {
                        @Override
                        public void onClick(int position) {
                            // Stores the row index as text, not a field of the reason bean.
                            // Example: tapping the third row sends reason_id "2".
                            readonId = String.valueOf(position);
                        }
                    });
                }
            }
            @Override
            public void onFail(String s) {
                dismissLoadingDialog();
                MyUtil.setToast(OrderCancelSuccessActivity.this,s);
            }
        });
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_bar_back://返回
                // The refresh event is also posted when the user leaves without submitting.
                EventBus.getDefault().post(new HomeEveantBean("refresh",position));
                finish();
                break;
            case R.id.tv_submit://提交
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("order_no",orderNo);
                hashMap.put("reason_id",readonId);
                showLoadingDialog();
                // The success callback does not read the returned bean. Any success response shows
                // the toast, posts "refresh" and closes the page.
                UrlPath.orderCancel(OrderCancelSuccessActivity.this, hashMap, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                    @Override
                    public void onSucess(IsSuccessBean isSuccessBean) {
                        dismissLoadingDialog();
                        Toast.makeText(OrderCancelSuccessActivity.this,"提交成功",Toast.LENGTH_LONG).show();
                        EventBus.getDefault().post(new HomeEveantBean("refresh",position));
                        finish();
                    }
                    @Override
                    public void onFail(String s) {
                        dismissLoadingDialog();
                        MyUtil.setToast(OrderCancelSuccessActivity.this,s);
                    }
                });
                break;
        }
    }
}

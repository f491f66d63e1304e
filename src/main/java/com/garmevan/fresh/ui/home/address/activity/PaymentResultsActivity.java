/*
 * Shows the server's result for one order after a payment attempt, and lets the user view the
 * order or retry payment. On create, initData copies orderNo and paySign from the launching Intent
 * into static fields. It then asks UrlPath.detailHttp for the order's status and fills the views
 * through setInitState when that status is wait_pay. The two buttons open DetailsActivity or start
 * a retry, where setPaidResults sends a WeChat or Alipay request depending on the method returned
 * by MyUtil's confirm callback. Alipay runs on a worker thread and posts its result to mHandler,
 * which opens the next screen and finishes this one. orderStatus and orderStatusDesc are filled
 * only by the detail callback, so button clicks before it returns do nothing.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alipay.sdk.app.PayTask;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.addressBean.AlipayBean;
import com.garmevan.fresh.ui.home.address.addressBean.DetailAndResultsBean;
import com.garmevan.fresh.ui.home.address.addressBean.WeChatBean;
import com.garmevan.fresh.ui.home.address.order.orderActivity.DetailsActivity;
import com.garmevan.fresh.ui.home.address.order.orderActivity.MyOrderActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.PayResult;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.home.util.WXPayUtils;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.garmevan.fresh.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PaymentResultsActivity extends BaseActivity implements View.OnClickListener{
    private TitleBarView titleBarView;
    private LinearLayout llt_state;
    private TextView tv_paid,tv_time_tate,tv_order,tv_order_state,tv_paid_state;
    private ImageView img_successful_order;
    /**
     * These are static, so they keep the last launched order across instances; mHandler and the
     * WeChat branch read them directly.
     */
    public static String orderNo,paySign;
    //服务端返回的订单状态及描述
    private String orderStatus, orderStatusDesc;
    /**
     * Tag for the Alipay result Message; handleMessage acts only on this value and ignores every
     * other what.
     */
    public final int SDK_PAY_FLAG = 1;
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_results);
        // Hides the system action bar so the layout's TitleBarView serves as the only title bar.
        getSupportActionBar().hide();
        // init must run before initData, because initData writes into the views that init looks
        // up.
        init();
        initData();
    }

    private void init(){
        titleBarView = findViewById(R.id.title_bar_view);
        titleBarView = findViewById(R.id.title_bar_view);
        llt_state = findViewById(R.id.llt_state);
        tv_paid = findViewById(R.id.tv_paid);
        img_successful_order = findViewById(R.id.img_successful_order);
        tv_order = findViewById(R.id.tv_order);
        tv_time_tate = findViewById(R.id.tv_time_tate);
        tv_order_state = findViewById(R.id.tv_order_state);
        tv_paid_state = findViewById(R.id.tv_paid_state);
    }

    private void initData(){
        new TitleBarView(this,null);
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("支付结果");
        Intent intent = getIntent();
         orderNo = intent.getStringExtra("orderNo");
         paySign = intent.getStringExtra("paySign");
        Map<String,String> map = new HashMap<>();
        // With no order number, no request is made and no click listeners are registered, the
        // title bar's left button included.
        if (orderNo != null && !orderNo.equals("")){
            map.put("order_no",orderNo);
            map.put("req_type","pay_ret");
            showLoadingDialog();
            UrlPath.detailHttp(this, map, new UrlPath.BaseDataCallBack<DetailAndResultsBean>() {
                @Override
                public void onSucess(DetailAndResultsBean data) {
                    dismissLoadingDialog();
                    // Both values are stored before the switch so onClick can check them later;
                    // only wait_pay changes the views, and any other status leaves the layout
                    // defaults.
                    if(data != null){
                        orderStatus = data.orderStatus;
                        orderStatusDesc = data.orderStatusDesc;
                        switch (data.orderStatus) {
                            case "wait_pay":
                                // For wait_pay the success image is hidden. tv_order shows desc in
                                // global_text_two and tv_time_tate shows subDesc. tv_order_state
                                // reads 查看订单, and tv_paid_state reads 重新支付 on login_btn_shape with
                                // white text.
                                setInitState(data.payStatus, View.GONE, R.color.global_text_two,
                                        data.desc, data.subDesc, "查看订单", "重新支付", R.drawable.login_btn_shape,
                                                                                R.color.global_white);
                                break;
                        }
                    }
                }
                @Override
                public void onFail(String msg) {
                    // On failure only the dialog closes; orderStatus stays null, so both buttons
                    // ignore clicks.
                    dismissLoadingDialog();
                }
            });
            titleBarView.setLeftOnClick(this);
            tv_order_state.setOnClickListener(this);
            tv_paid_state.setOnClickListener(this);
        }
    }

    /**
     * Arguments map one to one onto views: payStatus to tv_paid, visibility to the image, orders
     * and colors to tv_order, timeState to tv_time_tate, orderState to tv_order_state, and
     * paidState, background and color to tv_paid_state. colors, background and color are resource
     * ids that are resolved here.
     */
    public void setInitState(String payStatus,int visibility,int colors,String orders,String timeState,String orderState,String paidState,int background,int color){
        this.tv_paid.setText(payStatus);
        this.img_successful_order.setVisibility(visibility);
        this.tv_order.setText(orders);
        this.tv_order.setTextColor(getResources().getColor(colors));
        this.tv_time_tate.setText(timeState);
        this.tv_order_state.setText(orderState);
        this.tv_paid_state.setText(paidState);
        this.tv_paid_state.setBackground(getResources().getDrawable(background));
        this.tv_paid_state.setTextColor(getResources().getColor(color));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_bar_back:
                // Back leads to the order list, whatever screen launched this one, and finish
                // removes this result page from the stack.
                MyUtil.setIntent(this,MyOrderActivity.class);
                finish();
                break;
            case R.id.tv_order_state:
                if (orderStatus != null && !orderStatus.equals("")){
                    // Needs both a server status and an order number. DetailsActivity receives
                    // them as one string list in this order: status, order number, the literal
                    // detail, then the description.
                    if (orderStatus != null && orderNo != null && !orderStatus.equals("") && !orderNo.equals("")){
                        ArrayList<String> list = new ArrayList<>();
                        list.add(orderStatus);
                        list.add(orderNo);
                        list.add("detail");
                        list.add(orderStatusDesc);
                        //状态码
                        switch (orderStatus){
                            case "wait_pay":
                                Intent intent = new Intent(this, DetailsActivity.class);
                                intent.putStringArrayListExtra("data", list);
                                startActivity(intent);
                                finish();
                                break;
                        }
                    }
                }
                break;
            case R.id.tv_paid_state:
                if (orderStatus != null && orderNo != null && !orderStatus.equals("") && !orderNo.equals("")){
                    ArrayList<String> list = new ArrayList<>();
                    list.add(orderStatus);
                    list.add(orderNo);
                    list.add("pay_ret");
                    list.add(orderStatusDesc);
                    //状态码
                    switch (orderStatus){
                        case "wait_pay":
                            // setToPay is called first, then setconfirmPay registers the callback.
                            // The callback's paySign argument is the method to retry with, and it
                            // shadows the static paySign inside it.
                            MyUtil.setToPay(this);
                            MyUtil.setconfirmPay(new MyUtil.OnConfirmPay() {
                                @Override
                                public void onConfirmPay(String paySign) {
                                    if (orderNo != null && paySign != null){
                                        setPaidResults(PaymentResultsActivity.this,orderNo,paySign);
                                    }
                                }
                            });
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Picks the retry channel from paySign: "2" requests WeChat parameters, "1" requests an Alipay
     * order string, and any other value sends nothing. paySign must be non-null, which the only
     * caller checks.
     */
    private void setPaidResults(Context context,String orderNo, String paySign){
        Map<String,String>map = new HashMap<>();
        map.put("order_no",orderNo);
        map.put("pay_method",paySign);
        if (paySign.equals(String.valueOf(2))){
            UrlPath.againPayWeChat(context, map, new UrlPath.BaseDataCallBack<WeChatBean>() {
                @Override
                public void onSucess(WeChatBean data) {
                    if (data != null){
                        WeChatBean.PayInterInfoBean payInterInfo = data.payInterInfo;
                        if (payInterInfo != null && !payInterInfo.equals("")){
                            // The seven server fields go to WXPayUtils in this order.
                            // WXPayEntryActivity then gets the static order number and the newly
                            // chosen method, and this screen finishes.
                            WXPayUtils.setWeChat(context,payInterInfo.appId,payInterInfo.partnerId,
                                    payInterInfo.prepayId,payInterInfo.packageValue,payInterInfo.noncestr,
                                    payInterInfo.timestamp,payInterInfo.sign);
                            Intent intent = new Intent(context, WXPayEntryActivity.class);
                            intent.putExtra("orderNo",PaymentResultsActivity.orderNo);
                            intent.putExtra("paySign",paySign);
                            startActivity(intent);
                            finish();
                        }
                    }
                }

                @Override
                public void onFail(String msg) {
                    MyUtil.setToast(context,msg);
                }
            });
        }else if (paySign.equals(String.valueOf(1))){
            UrlPath.againPayAliPay(context, map, new UrlPath.BaseDataCallBack<AlipayBean>() {
                @Override
                public void onSucess(AlipayBean data) {
                    if (data != null){
                        String payInterInfo = data.payInterInfo;
                        if (payInterInfo != null && !payInterInfo.equals("")){
                            // payV2 blocks until the Alipay flow ends, so it runs on a new thread.
                            // context is the activity passed from onConfirmPay, which makes the
                            // Activity cast hold.
                            PaymentResultsActivity.paySign = paySign;
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask((Activity) context);
                                    Map<String, String> result = alipay.payV2(payInterInfo, true);

                                    // The result map travels in a Message tagged SDK_PAY_FLAG to
                                    // mHandler, so it is handled on the main thread rather than
                                    // the worker.
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    Handler handler = mHandler;
                                    if (handler != null) {
                                        handler.sendMessage(msg);
                                    }
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }
                }
                @Override
                public void onFail(String msg) {
                    MyUtil.setToast(context,msg);
                }
            });
        }
    }

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so it is bound to the main looper and handleMessage runs there.
     */
    public volatile Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PaymentResultsActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                        // The next screen gets the static orderNo and paySign; paySign holds the
                        // method chosen in onConfirmPay for this Alipay retry.
                        if (orderNo != null && paySign != null && !orderNo.equals("")) {
                            Intent intent = new Intent(PaymentResultsActivity.this, PaidResultsActivity.class);
                            intent.putExtra("orderNo", orderNo);
                            intent.putExtra("paySign", paySign);
                            startActivity(intent);
                        }

                    } else {
                        Toast.makeText(PaymentResultsActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        if (orderNo != null && paySign != null && !orderNo.equals("")) {
                            // On failure a new instance of this activity is started with the same
                            // extras, so it queries the order status again; this instance finishes
                            // below.
                            Intent intent = new Intent(PaymentResultsActivity.this, PaymentResultsActivity.class);
                            intent.putExtra("orderNo", orderNo);
                            intent.putExtra("paySign", paySign);
                            startActivity(intent);
                        }
                    }
                    // Clears any queued messages before finishing so this instance handles no
                    // further result.
                    mHandler.removeCallbacksAndMessages(null);
                    PaymentResultsActivity.this.finish();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            // Clearing the queue and dropping the reference stops queued messages from reaching
            // handleMessage after the activity is destroyed.
            mHandler = null;
        }
    }
}

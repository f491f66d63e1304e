/*
 * Receives the WeChat Pay result for the order named by the orderNo and paySign extras and sends
 * the user to the paid page or the payment-pending page. When the SDK delivers a response, onResp
 * routes by errCode and closes the activity. When the activity is paused and later resumed, the
 * sign flag makes onResume ask the server for the order status and route by it instead. If WeChat
 * is not installed, the pending page opens straight away.
 */
package com.garmevan.fresh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.garmevan.fresh.ui.home.address.activity.PaidResultsActivity;
import com.garmevan.fresh.ui.home.address.activity.PaymentResultsActivity;
import com.garmevan.fresh.ui.home.address.addressBean.DetailAndResultsBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.widget.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    /**
     * 0 at start, 1 once onResp has run, and -1 after any onPause. Only -1 triggers the status
     * query in onResume.
     */
    private int sign = 0;
    private String orderNo, paySign;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");
        paySign = intent.getStringExtra("paySign");
        // The WeChat SDK may call onResp synchronously here, so orderNo and paySign are read
        // first for the result pages.
        api.handleIntent(getIntent(), this);
        // 判断当前设备是否安装了微信
        if (!MyUtil.isWeixinAvilible(this)) {
            ToastUtil.showToastNoRepeat("支付失败，检查到您手机没有安装微信");
            isSuccess(PaymentResultsActivity.class);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent, but orderNo and paySign keep the
        // values read in onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 判断是否需要再次进行查询
        if (sign == -1) {
            Map<String, String> orderMap = new HashMap<String, String>();
            // Without an order number no query is made and the activity stays open.
            if (orderNo != null && !orderNo .equals("")) {
                orderMap.put("order_no", orderNo);
                orderMap.put("req_type", "pay_ret");
                // 查询订单状态
                UrlPath.detailHttp(this, orderMap, new UrlPath.BaseDataCallBack<DetailAndResultsBean>() {

                    @Override
                    public void onSucess(DetailAndResultsBean model) {
                        if (model != null && model.orderStatus != null) {
                            int orderStatus = -1;// 订单的状态
                            // Server status strings map to codes 0 to 4, and any other string maps
                            // to -1. Example: "paid" becomes 3, which opens the paid page.
                            switch (model.orderStatus) {
                                case "wait_pay":// 待付款
                                    orderStatus = 0;
                                    break;

                                case "cancel_pay_timeout":// 支付超时自动关闭
                                    orderStatus = 1;
                                    break;
                                case "cancel_before_pay":// 手动取消关闭
                                    orderStatus = 2;
                                    break;

                                case "paid":// 已支付
                                    orderStatus = 3;
                                    break;

                                case "commodity_ready":// 待提货
                                    orderStatus = 4;
                                    break;

                                default:
                                    orderStatus = -1;
                                    break;
                            }
                            // 根据返回状态去跳转
                            switch (orderStatus) {
                                case 0:// 待付款
                                    isSuccess(PaymentResultsActivity.class);
                                    break;
                                case 1:// 支付超时自动关闭
                                    finish();
                                    break;
                                case 2:// 手动取消关闭
                                    finish();
                                    break;
                                case 3:// 已支付
                                    isSuccess(PaidResultsActivity.class);
                                    break;
                                case 4:// 待提货
                                    isSuccess(PaidResultsActivity.class);
                                    break;
                                default:// 其他情况
                                    finish();
                                    break;
                            }
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onFail(String info) {
                        finish();
                    }

                });

            }
        }
    }

    /**
     * 微信完成支付后跳转
     *
     * @param from 跳转的目标页面
     */
    private void isSuccess(Class<?> from) {
        // The target page opens only when orderNo is non-empty and paySign is non-null, but the
        // activity closes in every case.
        if (orderNo != null && paySign != null && !orderNo.equals("")) {
            Intent intent1 = new Intent(WXPayEntryActivity.this, from);
            intent1.putExtra("orderNo", orderNo);
            intent1.putExtra("paySign", paySign);
            startActivity(intent1);
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sign = -1;// 标记返回时需要查询订单状态
    }

    @Override
    public void onResp(BaseResp resp) {
        sign = 1;
        // Only pay responses are routed. errCode 0 opens the paid page, and any other code,
        // including a user cancel, opens the pending page; other response types just close the
        // activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {//支付成功跳转到已支付页面
                if (orderNo != null && paySign != null && !orderNo.equals("")) {
                    Intent intent1 = new Intent(WXPayEntryActivity.this, PaidResultsActivity.class);
                    intent1.putExtra("orderNo", orderNo);
                    intent1.putExtra("paySign", paySign);
                    startActivity(intent1);
                }
                Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
            } else {//支付失败跳转到待支付页面
                Log.e("java", "onResp: "+resp.errCode );
                if (orderNo != null && paySign != null && !orderNo.equals("")) {
                    Intent intent1 = new Intent(WXPayEntryActivity.this, PaymentResultsActivity.class);
                    intent1.putExtra("orderNo", orderNo);
                    intent1.putExtra("paySign", paySign);
                    startActivity(intent1);
                }
                Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
            }
        }

        finish();
    }

}

/*
 * Shows one order's details and runs the actions its status allows. The launch intent carries a
 * string list (status, order number, request type, title), and onResume uses it to fetch the
 * detail. That detail fills the address, goods list and price rows, and relabels the three-button
 * order bar for the status. Button taps are routed by the latest known status to delete,
 * cancel-with-reason, buy-again, delivery-time change, evaluation or payment. WeChat payment hands
 * off to WXPayEntryActivity, while Alipay runs on a worker thread and reports back through the
 * handler. The same handler drives the pay-by countdown kept in minute and seconds, and onDestroy
 * clears it.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.adapter.ListCommodityListAdapter;
import com.garmevan.fresh.ui.home.adapter.OrderCancelAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.AlipayBean;
import com.garmevan.fresh.ui.home.address.addressBean.DateAndTimeBean;
import com.garmevan.fresh.ui.home.address.addressBean.DetailAndResultsBean;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.addressBean.OrderCancelBean;
import com.garmevan.fresh.ui.home.address.addressBean.WeChatBean;
import com.garmevan.fresh.ui.home.address.widget.OrderButtonBarView;
import com.garmevan.fresh.ui.home.address.widget.ToBePaidWidgetView;
import com.garmevan.fresh.ui.home.util.MyListView;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.PayResult;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.home.util.WXPayUtils;
import com.garmevan.fresh.ui.order.OrderFragmentActivity;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.garmevan.fresh.wxapi.WXPayEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单详情
 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built from each successful detail response over that response's goods list;
     * setDateAndTime notifies it only if it already exists, because the slot response can arrive
     * before the goods list has been built.
     */
    private ListCommodityListAdapter listCommodityListAdapter;
    /**
     * Launch extras read in onCreate: index 0 is the order status, 1 the order number, 2 the
     * request type and 3 the title. Callers index up to 3, so a non-empty list must hold at least
     * four entries.
     */
    private ArrayList<String> data;
    /**
     * Display names of the selectable dates and time slots, refilled from each time_list response
     * and passed to MyUtil.setPopupWindow; both lists are empty until that response arrives.
     */
    private ArrayList<String> dates = new ArrayList<>();
    private ArrayList<String> times = new ArrayList<>();
    /**
     * Kept so the change callback can map picked indices back to each date's value and each slot's
     * start and end numbers.
     */
    private DateAndTimeBean dateAndTimes; //可选的日期及时间
    private TitleBarView titleBarView;
    private TextView tv_be_overdue, tv_time, tv_address, tv_contacts, tv_name, tv_dial;
    private ToBePaidWidgetView tbpwv_payment_method, tbpwv_cost;
    private MyListView lv_product_list;
    private RelativeLayout rlt_refund, rlt_dial;
    private ImageView img_head;
    /**
     * orderNo and paySign are written only on the Alipay success path, so the handler can forward
     * them to the result screens; payMethod holds the detail response's payment method.
     */
    private String paySign, orderNo, payMethod;
    /**
     * Reason id sent with a cancel submission; it starts at "1" and is replaced whenever a reason
     * row in the cancel popup reports its id.
     */
    private String readonId = "1";
    private boolean flag = true;
    private OrderButtonBarView obbv_button;
    /**
     * Countdown state that the handler reads and decrements; for a wait_pay order these defaults
     * are overwritten from waitLastTime before the first tick.
     */
    private int minute = 14;
    private int seconds = 59;
    /**
     * Message what value for Alipay results, kept distinct from 0, which the handler uses for
     * countdown ticks.
     */
    public final int SDK_PAY_FLAG = 1;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_details);
        // Views must be looked up before initData and initClick use them. data is read here but
        // used only in onResume, which always runs after onCreate, so the first detail request
        // sees it.
        initFindViewById();
        initData();
        initClick();
        data = (ArrayList<String>) getIntent().getStringArrayListExtra("data");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from payment, evaluation or any other screen
        // refetches the order and redraws it.
        if (data != null && data.size() > 0) {
            // The title from the extras shows at once and is replaced by orderStatusDesc when the
            // detail response arrives.
            titleBarView.setTitle(data.get(3));
            setHttpDetails(data.get(0), data.get(1), data.get(2));
        }
    }

    private void initFindViewById() {
        titleBarView = findViewById(R.id.title_bar_view);
        tv_be_overdue = findViewById(R.id.tv_be_overdue);
        rlt_refund = findViewById(R.id.rlt_refund);
        obbv_button = findViewById(R.id.obbv_button);
        rlt_dial = findViewById(R.id.rlt_dial);
        img_head = findViewById(R.id.img_head);
        tv_name = findViewById(R.id.tv_name);
        tv_dial = findViewById(R.id.tv_dial);
        tv_time = findViewById(R.id.tv_time);
        tv_address = findViewById(R.id.tv_address);
        tv_contacts = findViewById(R.id.tv_contacts);
        lv_product_list = findViewById(R.id.lv_product_list);
        tbpwv_cost = findViewById(R.id.tbpwv_cost);
        tbpwv_payment_method = findViewById(R.id.tbpwv_payment_method);

    }

    private void initData() {
        titleBarView.setLeftVisible(true);
    }

    private void initClick() {
        // One listener serves the back arrow, the three order-bar buttons and tv_time; onClick
        // tells them apart by view id.
        titleBarView.setLeftOnClick(this);
        obbv_button.setOnClickOrder(this);
        obbv_button.setOnClickTime(this);
        obbv_button.setOnClickPaid(this);
        tv_time.setOnClickListener(this);
    }

    //文字展示状态
    private void state(String mName, String message, String time, String address, String contacts) {
        // Sets the title, status message, send time, full address and contact line in one call;
        // setHttpDetails builds the address and contact strings by concatenation before passing
        // them in.
        titleBarView.setTitle(mName);
        tv_be_overdue.setText(message);
        tv_time.setText(time);
        tv_address.setText(address);
        tv_contacts.setText(contacts);

    }

    @Override
    public void onClick(View v) {
        // Each order-bar action is chosen from data.get(0), which starts as the launch status and
        // is replaced by the status of each detail response that carries one.
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;

            case R.id.bt_cancellation_of_order:   //取消订单
                // Cancelled, timed-out, received and commented orders go to setDelete and its
                // confirm dialog. Paid, business_received and any unlisted status go to setCancel
                // and its reason popup. Each branch needs a non-null order number.
                switch (data.get(0)) {
                    case "cancel_pay_timeout": //支付超时
                        if (data.get(1) != null) {
                            setDelete(data.get(0), data.get(1));
                        }
                        break;
                    case "cancel_before_pay": //支付前取消
                        if (data.get(1) != null) {
                            setDelete(data.get(0), data.get(1));
                        }
                        break;
                    case "cancel_receive_timeout": //接单超时
                        if (data.get(1) != null) {
                            setDelete(data.get(0), data.get(1));
                        }
                        break;
                    case "cancel_before_br": //待配货取消
                        if (data.get(1) != null) {
                            setDelete(data.get(0), data.get(1));
                        }
                        break;
                    case "cancel_after_ar": //待接单取消
                        if (data.get(1) != null) {
                            setDelete(data.get(0), data.get(1));
                        }
                        break;
                    case "paid": //已支付
                        if (data.get(1) != null) {
                            setCancel(data.get(0), data.get(1));
                        }
                        break;
                    case "business_received": //商家已接单
                        if (data.get(1) != null) {
                            setCancel(data.get(0), data.get(1));
                        }
                        break;
                    case "customer_received": //顾客已取货
                        if (data.get(1) != null) {
                            setDelete(data.get(0), data.get(1));
                        }
                        break;
                    case "customer_comment": //顾客已评论
                        if (data.get(1) != null) {
                            setDelete(data.get(0), data.get(1));
                        }
                        break;
                    default:
                        if (data.get(1) != null) {
                            setCancel(data.get(0), data.get(1));
                        }
                        break;
                }
                break;
            case R.id.bt_modify_delivery_time://修改送达时间
                // Only wait_pay opens the delivery-time picker, preselected at dateSigns and
                // timeSigns; every other status goes to buyAgain for the order.
                switch (data.get(0)) {
                    case "wait_pay": //待付款
                        MyUtil.setPopupWindow(DetailsActivity.this, tv_time, dates, times, data.get(0), data.get(1), dateSigns, timeSigns, "");
                        break;
                    default:
                        Toast.makeText(DetailsActivity.this, "再次购买", Toast.LENGTH_LONG).show();
                        if (data.get(1) != null) {
                            buyAgain(data.get(0), data.get(1));
                        }
                        break;
                }
                break;

            case R.id.bt_buy_again://再次购买
                // wait_pay opens the pay-method chooser; paid reopens the time picker;
                // customer_received opens ToBeEvaluatedActivity for the order and closes this
                // screen. Any other status does nothing here.
                switch (data.get(0)) {
                    case "wait_pay": //待付款
                        MyUtil.setToPay(DetailsActivity.this);
                        // The callback registered with MyUtil receives the chosen method code; a
                        // null code or order number sends no payment request.
                        MyUtil.setconfirmPay(new MyUtil.OnConfirmPay() {
                            @Override
                            public void onConfirmPay(String signs) {
                                if (data.get(1) != null && signs != null) {
                                    setPaidResults(DetailsActivity.this, data.get(1), signs);
                                }
                            }
                        });
                        break;
                    case "paid": //已支付
                        MyUtil.setPopupWindow(DetailsActivity.this, tv_time, dates, times, data.get(0), data.get(1), dateSigns, timeSigns, "");
                        break;
                    case "customer_received": //顾客已取货
                        MyUtil.setIntent(DetailsActivity.this, ToBeEvaluatedActivity.class, data.get(1));
                        finish();
                        break;
                }
                break;
        }
    }

    /**
     * 去支付
     *
     * @param
     */
    private void setPaidResults(Context context, String orderNo, String paySign) {
        // The code "2" selects WeChat and "1" selects Alipay; any other code builds this map but
        // sends no request.
        Map<String, String> json = new HashMap<>();
        json.put("order_no", orderNo);
        json.put("pay_method", paySign);
        if (paySign.equals(String.valueOf(2))) { //微信支付
            showLoadingDialog();
            UrlPath.againPayWeChat(context, json, new UrlPath.BaseDataCallBack<WeChatBean>() {
                @Override
                public void onSucess(WeChatBean result) {
                    dismissLoadingDialog();
                    if (result != null) {
                        WeChatBean.PayInterInfoBean payInterInfo = result.payInterInfo;
                        if (payInterInfo != null && !payInterInfo.equals("")) {
                            // Starts WeChat with the prepay fields from the server. This screen
                            // then opens WXPayEntryActivity with the server's order number and the
                            // method code and finishes, so the payment outcome is handled from
                            // there.
                            WXPayUtils.setWeChat(context, payInterInfo.appId, payInterInfo.partnerId,
                                    payInterInfo.prepayId, payInterInfo.packageValue, payInterInfo.noncestr,
                                    payInterInfo.timestamp, payInterInfo.sign); //启动微信进行支付

                            Intent intent = new Intent(context, WXPayEntryActivity.class);
                            intent.putExtra("orderNo", result.orderNo);
                            intent.putExtra("paySign", paySign);
                            startActivity(intent);
                            finish();
                        }
                    }
                }

                @Override
                public void onFail(String message) {
                    dismissLoadingDialog();
                    MyUtil.setToast(context, message);
                }
            });
        } else if (paySign.equals(String.valueOf(1))) { //支付宝支付
            showLoadingDialog();
            UrlPath.againPayAliPay(context, json, new UrlPath.BaseDataCallBack<AlipayBean>() {
                @Override
                public void onSucess(AlipayBean result) {
                    dismissLoadingDialog();
                    if (result != null) {
                        // Stored on the activity because the Alipay result comes back through
                        // handler, which reads these two fields to build the result-screen intent.
                        DetailsActivity.this.orderNo = result.orderNo;
                        DetailsActivity.this.paySign = paySign;
                        String payInterInfo = result.payInterInfo;
                        if (payInterInfo != null && !payInterInfo.equals("")) {
                            Runnable payRunnable = new Runnable() {  //启动支付宝进行支付

                                @Override
                                public void run() {
                                    // payV2 waits for the Alipay flow to finish, so it runs on its
                                    // own thread. The result map is posted to handler as an
                                    // SDK_PAY_FLAG message, which moves it back to the main
                                    // thread. The cast needs setPaidResults to be given an
                                    // Activity, as onClick does.
                                    PayTask alipay = new PayTask((Activity) context);
                                    Map<String, String> result = alipay.payV2(payInterInfo, true);

                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    handler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }
                }

                @Override
                public void onFail(String message) {
                    dismissLoadingDialog();
                    MyUtil.setToast(context, message);
                }
            });
        }
    }

    /**
     * Indices of the selected date and time slot. They are set from the default slot on load and
     * from the picked slot after a successful change, and the picker opens at them.
     */
    private int dateSigns = 0;
    private int timeSigns = 0;

    /**
     * 日期及具体时间
     */
    public void setDateAndTime(TextView tv_time) {
        // Fetches the selectable slots (req_type time_list) and registers the change callback in
        // one call; setHttpDetails calls it for wait_pay and paid orders.
        Map<String, String> datejson = new HashMap<>();
        datejson.put("order_no", data.get(1));
        datejson.put("req_type", "time_list");
        UrlPath.changeAppointTime(DetailsActivity.this, datejson, new UrlPath.BaseDataCallBack<DateAndTimeBean>() {
            @Override
            public void onSucess(DateAndTimeBean result) {
                dismissLoadingDialog();
                if (result != null) {
                    dateAndTimes = result;
                    dates.clear();
                    times.clear();
                    // appointTime and both of its lists are dereferenced without checks, so the
                    // response must carry them. The date and time lists map one-to-one by index
                    // onto dates and times.
                    List<DateAndTimeBean.AppointTimeBean.DateBean> date = result.appointTime.date;
                    List<DateAndTimeBean.AppointTimeBean.TimeBean> timeList = result.appointTime.time;
                    for (int i = 0; i < date.size(); i++) {
                        dates.add(date.get(i).name);
                    }
                    for (int i = 0; i < timeList.size(); i++) {
                        times.add(timeList.get(i).name);
                    }
                    // Pairs each default date with the first default time. The break only leaves
                    // the inner loop, so when several dates are default, the last one wins.
                    // Example: date 1 and time 2 are default, so tv_time shows dates[1] + " " +
                    // times[2] and the indices become 1 and 2.
                    for (int i = 0; i < dates.size(); i++) {
                        if (result.appointTime.date.get(i).isDefault == 1) {
                            for (int j = 0; j < times.size(); j++) {
                                if (result.appointTime.time.get(j).isDefault == 1) {
                                    tv_time.setText(dates.get(i) + " " + times.get(j));
                                    //使用adapter.notifyDataSetChanged()前，先设置setAdapter(adapter)
                                    dateSigns = i;
                                    timeSigns = j;
                                    if (listCommodityListAdapter != null) {
                                        listCommodityListAdapter.notifyDataSetChanged();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String message) {
                dismissLoadingDialog();
                MyUtil.setToast(DetailsActivity.this, message);
            }
        });
        //修改时间
        MyUtil.setOnClick(new MyUtil.OnClickDateAndTime() {
            @Override
            public void onClickDateAndTime(int dateSign, int timeSign, String dateNo) {
                if (dateAndTimes != null && dateAndTimes.appointTime != null &&
                        dateAndTimes.appointTime.date != null) {
                    // The sent start and end are the picked date's value plus the slot's start and
                    // end. For example, value 1000 with start 36 and end 72 sends 1036 and 1072.
                    // Both indices must be valid in the cached response.
                    int wData = dateAndTimes.appointTime.date.get(dateSign).value;
                    DateAndTimeBean.AppointTimeBean.TimeBean wTime = dateAndTimes.appointTime.time.get(timeSign);
                    Map<String, String> dateTimejson = new HashMap<>();
                    dateTimejson.put("req_type", "change");
                    dateTimejson.put("order_no", dateNo);
                    dateTimejson.put("appoint_time_start", String.valueOf(wTime.start + wData));
                    dateTimejson.put("appoint_time_end", String.valueOf(wData + wTime.end));
                    showLoadingDialog();
                    UrlPath.changeDateAndTime(DetailsActivity.this, dateTimejson, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                        @Override
                        public void onSucess(IsSuccessBean result) {
                            dismissLoadingDialog();
                            if (result != null) {
                                if (result.isSuccess == 1) {
                                    Toast.makeText(DetailsActivity.this, "配送时间修改成功", Toast.LENGTH_LONG).show();
                                    // The indices change only when the server reports success, so
                                    // the picker reopens at the last accepted slot.
                                    dateSigns = dateSign;
                                    timeSigns = timeSign;
                                }
                            }
                        }

                        @Override
                        public void onFail(String message) {
                            dismissLoadingDialog();
                            MyUtil.setToast(DetailsActivity.this, message);
                        }
                    });
                }
            }
        });
    }


    /**
     * 商品列表
     *
     * @param firstName   第一项价格名称
     * @param firstPrice  第一项价格（分）
     * @param secondName  第二项价格名称
     * @param secondPrice 第二项价格（分）
     * @param thirdName   第三项价格名称
     * @param thirdPrice  第三项价格（分）
     * @param moneyOrder  订单编号
     * @param wTime       下单时间
     * @param payMethod   支付方式
     */
    public void productList(String firstName, int firstPrice, String secondName, int secondPrice, String thirdName, int thirdPrice, String moneyOrder, String wTime, String payMethod) {
        // Prices arrive as integers in fen and are divided by 100.0. So 1250 shows "¥12.5" and
        // 1200 shows "¥12.0"; no fixed two-decimal format is applied.
        tbpwv_cost.setText(firstName, "¥" + (firstPrice / 100.0), secondName, "¥" + (secondPrice / 100.0), thirdName, "¥" + (thirdPrice / 100.0));
        tbpwv_cost.setTextColor(R.color.color_66, R.color.color_66, R.color.color_66, R.color.details_red);
        tbpwv_payment_method.setTextColor(R.color.color_66, R.color.color_66, R.color.color_66, R.color.global_text_two);
        tbpwv_payment_method.setText("订单编号", moneyOrder, "下单时间", wTime, "支付方式", payMethod);
        tbpwv_payment_method.setBackground2(R.drawable.order_list_background_shape);
    }


    /**
     * 网络数据
     */
    public void setHttpDetails(String status, String orderNo, String reqType) {
        // Loads the order by number and req_type, then redraws everything on the page; onResume
        // and a successful cancel submission both call it.
        Map<String, String> json = new HashMap<>();
        json.put("order_no", orderNo);
        json.put("req_type", reqType);
        showLoadingDialog();
        UrlPath.detailHttp(DetailsActivity.this, json, new UrlPath.BaseDataCallBack<DetailAndResultsBean>() {
            @Override
            public void onSucess(DetailAndResultsBean result) {
                dismissLoadingDialog();
                // A response whose string form is "{}" leaves the screen as it was.
                if (result != null && !result.toString().equals("{}")) {
                    payMethod = result.payMethod;
                    titleBarView.setTitle(result.orderStatusDesc);
                    // Relabels the order bar by status and hides unused buttons; a status with no
                    // case keeps whatever labels the bar already had.
                    if (result.orderStatus != null && !result.orderStatus.toString().equals("")) {
                        data.set(0, result.orderStatus);
                        switch (result.orderStatus) {
                            case "wait_pay":   //待付款
                                setDateAndTime(tv_time);//日期及时间
                                // waitLastTime is split into whole minutes and remaining seconds:
                                // 125 gives minute 2 and seconds 5, shown first as 02:05.
                                int lastTime = result.waitLastTime;
                                int waitLastTime = lastTime / 60; //分钟
                                int waitLastTimes = lastTime % 60;//秒
                                minute = waitLastTime;
                                seconds = waitLastTimes;
                                obbv_button.isClickable(true);
                                obbv_button.setColorAgain(R.color.global_white, R.drawable.login_btn_shape);
                                // Queues the first tick with no delay; each tick then queues the
                                // next one a second later.
                                handler.removeMessages(0);
                                handler.sendEmptyMessageDelayed(0, 0);
                                break;
                            case "cancel_pay_timeout"://支付超时
                                obbv_button.setText("删除订单", "再次购买", "");
                                obbv_button.isShow_3(false);
                                break;
                            case "cancel_before_pay"://支付前取消
                                obbv_button.setText("删除订单", "再次购买", "");
                                obbv_button.isShow_3(false);
                                break;
                            case "cancel_receive_timeout"://接单超时
                                obbv_button.setText("删除订单", "再次购买", "");
                                obbv_button.isShow_3(false);
                                break;
                            case "cancel_before_br"://待配货取消
                                obbv_button.setText("删除订单", "再次购买", "");
                                obbv_button.isShow_3(false);
                                break;
                            case "cancel_after_ar"://待接单取消
                                obbv_button.setText("删除订单", "再次购买", "");
                                obbv_button.isShow_3(false);
                                break;
                            case "paid"://已支付
                                setDateAndTime(tv_time);//日期及时间
                                obbv_button.setText("取消订单", "再次购买", "修改送达时间");
                                break;
                            case "business_received": //商家已接单
                                obbv_button.setText("取消订单", "再次购买", "");
                                obbv_button.isShow_3(false);
                                break;
                            case "commodity_ready": //商品已配货
                                obbv_button.setText("", "再次购买", "");
                                obbv_button.isShow_1(false);
                                obbv_button.isShow_3(false);
                                break;
                            case "customer_received": //顾客已取货
                                obbv_button.setText("删除订单", "再次购买", "评价一下");
                                obbv_button.setColorAgain(R.color.global_white, R.drawable.login_btn_shape);
                                rlt_dial.setVisibility(View.VISIBLE);
                                // businessInfo is read only for customer_received, so it is needed
                                // only then. The call button reads the mobile number when tapped.
                                Glide.with(DetailsActivity.this).load(result.businessInfo.headImgs).apply(MyUtil.mOptions).into(img_head);
                                tv_name.setText(result.businessInfo.name);
                                tv_dial.setText("骑手电话");
                                tv_dial.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        MyUtil.setCallPhone(DetailsActivity.this,"联系骑手",result.businessInfo.mobile);
                                    }
                                });

                                break;
                            case "customer_comment": //顾客已评论
                                obbv_button.setText("删除订单", "再次购买", "");
                                obbv_button.isShow_3(false);
                                break;
                        }
                    }

                    // address is dereferenced without a check, so it must be present; any null
                    // part is concatenated as the text "null".
                    state(result.orderStatusDesc, result.detailText, result.sendTime,
                            result.address.prefixAddress + result.address.detailAddress,
                            result.address.userName + result.address.genderDesc +
                                    " " + result.address.mobile);
                    //商品列表
                    List<DetailAndResultsBean.CommodityListBean> commodityList = result.commodityList;
                    lv_product_list.setItemsCanFocus(false);
                    lv_product_list.setDivider(null);
                    // Each response sets a new adapter built over its own goods list.
                    listCommodityListAdapter = new ListCommodityListAdapter(DetailsActivity.this, commodityList,
                            R.layout.item_list_view_to_be_paid);
                    lv_product_list.setAdapter(listCommodityListAdapter);
                    //展示商品信息
                    productList(result.priceInfo.get(0).name, result.priceInfo.get(0).value,
                            result.priceInfo.get(1).name, result.priceInfo.get(1).value,
                            result.priceInfo.get(2).name, result.priceInfo.get(2).value,
                            result.orderNo, result.createTime, result.payMethod);

                }
            }

            @Override
            public void onFail(String message) {
                dismissLoadingDialog();
                MyUtil.setToast(DetailsActivity.this, message);
            }
        });
    }

    /**
     * 删除订单
     */
    private void setDelete(String status, String orderNo) {
        // Logs the analytics event with the status first. The delete request is sent only from the
        // callback registered with MyUtil.setHttpData, not directly here.
        Map<String, String> maps = new HashMap<>();
        maps.put("status", status);
        MobclickAgent.onEvent(this, "MyOrderClickDelete", maps);
        MyUtil.setDeleteAndCancel(DetailsActivity.this, "是否确认删除？", false, "");
        MyUtil.setHttpData(new MyUtil.OnHttpData() {
            @Override
            public void OnHttpData() {
                Map<String, String> json = new HashMap<>();
                json.put("order_no", orderNo); //订单编号
                json.put("req_type", "delete");
                showLoadingDialog();
                UrlPath.deleteOrder(DetailsActivity.this, json, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                    @Override
                    public void onSucess(IsSuccessBean result) {
                        dismissLoadingDialog();
                        if (result != null) {
                            if (result.isSuccess == 1) {
                                Toast.makeText(DetailsActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                                // Posts a refresh HomeEveantBean on the default EventBus, then
                                // closes this screen because the order is gone.
                                EventBus.getDefault().post(new HomeEveantBean("refresh", null));
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        dismissLoadingDialog();
                        MyUtil.setToast(DetailsActivity.this, message);
                    }
                });
            }
        });
    }

    /**
     * 取消订单
     *
     * @param status
     * @param orderNo
     */
    private void setCancel(String status, String orderNo) {
        // The reason popup is shown at once and its reasons load asynchronously; a submission
        // sends the order number with readonId.
        Map<String, String> maps = new HashMap<>();
        maps.put("status", status);
        MobclickAgent.onEvent(this, "MyOrderClickCancel", maps);
        View layout = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.activity_order_cancel_success, null);
        final PopupWindow popupWindows = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable combined with focusable and outside-touchable lets a tap outside
        // the popup dismiss it.
        popupWindows.setBackgroundDrawable(new BitmapDrawable());
        popupWindows.setFocusable(true);
        popupWindows.setOutsideTouchable(true);
        popupWindows.showAtLocation(layout, Gravity.BOTTOM, 0, 0);

        ListView lv_order_cancel = layout.findViewById(R.id.lv_order_cancel);
        TextView tv_submit = layout.findViewById(R.id.tv_submit);
        TextView tv_title = layout.findViewById(R.id.tv_title);
        ImageView img_cancel = layout.findViewById(R.id.img_cancel);

        tv_title.setText("订单取消成功");
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindows.dismiss();
            }
        });

        Map<String, String> json = new HashMap<>();
        json.put("order_no", orderNo); //订单编号
        json.put("req_type", "cancelReason");
        showLoadingDialog();
        UrlPath.cancelOrder(DetailsActivity.this, json, new UrlPath.BaseDataCallBack<OrderCancelBean>() {
            @Override
            public void onSucess(OrderCancelBean result) {
                dismissLoadingDialog();
                if (result != null && !result.toString().equals("{}")) {
                    List<OrderCancelBean.RefundReasonBean> refundReason = result.refundReason;
                    lv_order_cancel.setDivider(null);
                    OrderCancelAdapter orderCancelAdapter = new OrderCancelAdapter(DetailsActivity.this, refundReason,
                            R.layout.item_list_view_order_cancel);
                    lv_order_cancel.setAdapter(orderCancelAdapter);
                    orderCancelAdapter.setClick(new OrderCancelAdapter.Onclick() {
                        @Override
                        public void onClick(int id) {
                            // The adapter reports the picked reason's id; if no row is ever
                            // picked, the submission keeps the current readonId.
                            readonId = String.valueOf(id);

                        }
                    });
                }
            }

            @Override
            public void onFail(String message) {
                dismissLoadingDialog();
                MyUtil.setToast(DetailsActivity.this, message);
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit can be tapped before the reason list has loaded; the request then carries
                // whatever readonId already holds.
                Map<String, String> mJson = new HashMap<>();
                mJson.put("order_no", orderNo); //订单编号
                mJson.put("reason_id", readonId);
                showLoadingDialog();
                UrlPath.orderCancel(DetailsActivity.this, mJson, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                    @Override
                    public void onSucess(IsSuccessBean result) {
                        dismissLoadingDialog();
                        if (result != null && !result.toString().equals("{}")) {
                            if (result.isSuccess == 1) {
                                Toast.makeText(DetailsActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                                EventBus.getDefault().post(new HomeEveantBean("refresh", ""));
                                // On success the screen reloads the order from the launch extras
                                // instead of finishing, so it shows the updated state.
                                if (data != null && data.size() > 0) {
                                    titleBarView.setTitle(data.get(3));
                                    setHttpDetails(data.get(0), data.get(1), data.get(2));
                                }
                                popupWindows.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        dismissLoadingDialog();
                        MyUtil.setToast(DetailsActivity.this, message);
                    }
                });
            }
        });
    }

    /**
     * 再次购买
     *
     * @param status
     * @param orderNo
     */
    private void buyAgain(String status, String orderNo) {
        Map<String, String> maps = new HashMap<>();
        maps.put("status", status);
        MobclickAgent.onEvent(this, "MyOrderClickBuyAgain", maps);
        //再购买
        Map<String, String> json = new HashMap<>();
        json.put("order_no", orderNo); //订单编号
        showLoadingDialog();
        // On success this screen closes and the order list screen opens; on failure the server
        // message is shown as a toast.
        UrlPath.buyAgain(DetailsActivity.this, json, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
            @Override
            public void onSucess(IsSuccessBean result) {
                dismissLoadingDialog();
                if (result.isSuccess == 1) {
                    finish();
                    OrderFragmentActivity.starOrderFragment(DetailsActivity.this);
                }
            }

            @Override
            public void onFail(String message) {
                dismissLoadingDialog();
                MyUtil.setToast(DetailsActivity.this, message);
            }
        });
    }

    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes unspecified specs, so each row takes its natural size
            // regardless of the list's width.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three rows of 100 with a divider of 2 give 300 + 2 × 2 = 304. With zero rows,
        // the height becomes minus the divider height.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    //倒计时模块
    Handler handler = new Handler() {
        // Bound to the looper of the thread that builds the activity, the main thread, so both
        // countdown ticks (what 0) and Alipay results (SDK_PAY_FLAG) may touch views.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (msg.what == 0) {
                        // Minutes and seconds each get a leading zero below 10. Trace: at 01:00
                        // seconds resets to 60 and drops to 59 with minute 0. At 00:00 minute
                        // becomes -1, so the next tick takes the timeout branch.
                        if (minute >= 0) {
                            if (seconds >= 10) {
                                if (minute >= 10) {
                                    obbv_button.setText("取消订单", "修改时间", "去支付" + minute + ":" + seconds);
                                } else {
                                    obbv_button.setText("取消订单", "修改时间", "去支付" + "0" + minute + ":" + seconds);
                                }
                            } else if (seconds >= 0) {
                                if (minute >= 10) {
                                    obbv_button.setText("取消订单", "修改时间", "去支付" + minute + ":" + "0" + seconds);
                                } else {
                                    obbv_button.setText("取消订单", "修改时间", "去支付" + "0" + minute + ":" + "0" + seconds);
                                }
                            }
                            // The next tick is queued before the decrement, so the value just
                            // shown stays on screen for about a second.
                            handler.sendEmptyMessageDelayed(0, 1000);//利用handler实现计数功能
                            if (seconds == 0) {
                                minute--;
                                seconds = 60;
                            }
                            seconds--;
                        } else {
                            //过了支付时间
                            obbv_button.isClickable(false);
                            obbv_button.setText("取消订单", "修改时间", "支付超时");
                            obbv_button.setColorAgain(R.color.global_white, R.drawable.login2_btn_shape);
                            // Clearing every pending message on this handler stops the countdown
                            // chain.
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                    break;
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast toast = Toast.makeText(DetailsActivity.this, "支付成功", Toast.LENGTH_SHORT);
                        toast.show();
                        //付款成功
                        if (orderNo != null && paySign != null && !orderNo.equals("")) {
                            Intent intent = new Intent(DetailsActivity.this, PaidResultsActivity.class);
                            intent.putExtra("orderNo", orderNo);
                            intent.putExtra("paySign", paySign);
                            startActivity(intent);
                        }
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        Toast toast = Toast.makeText(DetailsActivity.this, "支付失败", Toast.LENGTH_SHORT);
                        toast.show();
                        //付款失败
                        if (orderNo != null && paySign != null && !orderNo.equals("")) {
                            Intent intent = new Intent(DetailsActivity.this, PaymentResultsActivity.class);
                            intent.putExtra("orderNo", orderNo);
                            intent.putExtra("paySign", paySign);
                            startActivity(intent);
                        }
                    }
                    // The activity finishes after either outcome; the result screen takes over
                    // only when orderNo and paySign were stored.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, queued ticks would keep firing after destruction and would update views of
        // a finished activity.
        if(handler !=null){
            handler.removeCallbacksAndMessages(null);
        }
    }
}

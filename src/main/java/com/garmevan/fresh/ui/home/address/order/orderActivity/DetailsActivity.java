/*
 * Shows the details of one order and lets the user act on it: pay again, cancel or delete it, buy
 * it again, change the appointment time, view logistics, review it, share it, or get riding
 * directions to a pickup store. onResume reads the launch extras and calls setHttpDetails, whose
 * response fills the order-type fields, the button bar for the current status, the address block,
 * the product list and the price rows. Button taps are routed through onClick by the current
 * orderStatus, and each action makes its own request and then refreshes, finishes, or opens
 * another screen. One Handler runs both the unpaid countdown (message 0) and the Alipay result
 * (SDK_PAY_FLAG). A Baidu location client runs only to record the user's position for the
 * directions link.
 */
package com.garmevan.fresh.ui.home.address.order.orderActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.bumptech.glide.Glide;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.ShareBean;
import com.garmevan.fresh.share.ShareUtil;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.adapter.ListCommodityListAdapter;
import com.garmevan.fresh.ui.home.adapter.OrderCancelAdapter;
import com.garmevan.fresh.ui.home.address.activity.LogisticsInformationActivity;
import com.garmevan.fresh.ui.home.address.activity.PaidResultsActivity;
import com.garmevan.fresh.ui.home.address.activity.PaymentResultsActivity;
import com.garmevan.fresh.ui.home.address.activity.ToBeEvaluatedActivity;
import com.garmevan.fresh.ui.home.address.addressBean.AlipayBean;
import com.garmevan.fresh.ui.home.address.addressBean.DateAndTimeBean;
import com.garmevan.fresh.ui.home.address.addressBean.DetailAndResultsBean;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.addressBean.OrderCancelBean;
import com.garmevan.fresh.ui.home.address.addressBean.WeChatBean;
import com.garmevan.fresh.ui.home.address.baidu.MyLocationListener;
import com.garmevan.fresh.ui.home.address.baidu.MyLocationListener1;
import com.garmevan.fresh.ui.home.address.widget.OrderButtonBarView;
import com.garmevan.fresh.ui.home.address.widget.ToBePaidWidgetView;
import com.garmevan.fresh.ui.home.util.MyListView;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.PayResult;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.home.util.WXPayUtils;
import com.garmevan.fresh.ui.order.OrderFragmentActivity;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.garmevan.fresh.ui.widget.ToastUtil;
import com.garmevan.fresh.wxapi.WXPayEntryActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered as the click listener for the title bar, the three OrderButtonBarView buttons, the
 * time text and the address row, so every tap is handled by the single onClick switch below.
 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_be_overdue;
    private RelativeLayout rlt_refund;
    private OrderButtonBarView obbv_button;
    private RelativeLayout rlt_dial;
    private ImageView img_head;
    private TextView tv_name;
    private TextView tv_dial;
    private TextView tv_time;
    private TextView tv_address;
    private TextView tv_contacts;
    private TextView tv_remark_describe;
    private TextView tv_remark_content;
    private MyListView lv_product_list;
    private ToBePaidWidgetView tbpwv_cost;
    private RelativeLayout rlt_background;
    private RecyclerView rv_price;
    private ToBePaidWidgetView tbpwv_payment_method;
    /**
     * Starts as entry 0 of the launch extras and is replaced by the server's status after each
     * detail load; onClick uses it to decide what each button does.
     */
    private String orderStatus;
    /**
     * Starts as entry 1 of the launch extras and is replaced by detailBean.orderNo after each
     * load; every order request sends it as "order_no".
     */
    private String orderNum;
    /**
     * Launch extras in a fixed order: 0 is the status, 1 the order number, 2 the request type
     * passed to the detail call, and 3 the title shown before the response arrives. onResume reads
     * index 3, so a non-empty list must hold at least four entries.
     */
    private ArrayList<String> data;
    private String orderStatusDesc;
    private ImageView shareImage;
    private ShareBean shareBean;
    private RelativeLayout rlt_address_view;
    private TextView tv_time_of_service;
    private TextView tv_shipping_address;
    private ImageView img_right_arrow;
    /**
     * Cleared on each time-list response and not filled or read anywhere else in this class.
     */
    private ArrayList<String> dates = new ArrayList<>();
    private ArrayList<String> times = new ArrayList<>();
    /**
     * Reason id sent when a cancellation is submitted; it stays "1" unless the user taps a reason
     * in the cancel popup.
     */
    private String readonId = "1";
    private TextView tv_time1;
    private boolean flag = true;
    /**
     * Countdown minutes and seconds for an unpaid order; setHttpDetails replaces these defaults
     * with the server's remaining time before the first tick.
     */
    private int minute = 14;
    private int seconds = 59;
    /**
     * Appointment dates from the last time-list response; each entry carries a value and a list of
     * time slots, and it feeds both the time picker popup and the change request.
     */
    private List<DateAndTimeBean.AppointTimeBean> date;
    private DateAndTimeBean dateAndTimes;
    /**
     * 1, 2 or 3, copied from the detail response. Type 1 shows a delivery time and shipping
     * address, type 2 a full province/city/district address and a logistics button, and type 3 a
     * pickup time, the store address and map directions.
     */
    private int orderType;
    private LocationClient mLocationClient;
    private String deliveryCompany;
    private String deliveryNo;
    /**
     * Passed to the logistics screen together with the delivery company and tracking number.
     */
    private long addressMobile;
    /**
     * paySign and orderNo are stored when the user confirms a repayment, so the handler can pass
     * them to the paid or unpaid result screen once the Alipay result comes back.
     */
    private String paySign;
    private String payMethod;
    private String orderNo;
    /**
     * Message code for the Alipay result; the countdown uses code 0, so the two never clash in the
     * shared handler.
     */
    public final int SDK_PAY_FLAG = 1;
    private ListCommodityListAdapter listCommodityListAdapter;
    private TitleBarView titleBarView;
    /**
     * Store info kept for pickup orders (type 3) only; the address-row click builds the directions
     * destination from its position and address.
     */
    private DetailAndResultsBean.BusinessInfoBean businessInfo;
    /**
     * Last latitude and longitude reported by the location listener, used as the origin of the
     * directions link; both stay 0.0 until the first fix.
     */
    private double stLat;
    private double stLng;
    /**
     * Place name for the directions origin, taken from the location description without a leading
     * "在" and trailing "附近" when it has both; it stays null until a fix arrives, and the
     * directions click does nothing while it is null.
     */
    private String substring;
    /**
     * Created lazily on the first share tap; onConfigurationChanged closes it when it exists.
     */
    private ShareUtil shareUtil;
    private View v;
    private TextView tv_number;
    private TextView tv_number2;
    private TextView tv_price;
    private TextView tv_price2;
    private TextView tv_pay;
    private TextView tv_pay2;
    private TextView tv_packing_fee;
    private TextView tv_packing_fee2;
    private TextView tv_show;
    private TextView tv_show2;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views, location and listeners are set up here, but the detail request waits for
        // onResume, which runs after this method and finds data already read from the intent.
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_details);
        initFindViewById();
        initData();
        initClick();
        Intent intent = getIntent();
        data = intent.getStringArrayListExtra("data");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail request runs on every resume, so returning from payment, review or logistics
        // screens shows the order's fresh status and restarts the countdown with the server's
        // remaining time.
        if (data != null && data.size() > 0) {
            orderStatus = data.get(0);
            orderNum = data.get(1);
            orderStatusDesc = data.get(3);
            titleBarView.setTitle(data.get(3));
            setHttpDetails(orderStatus, orderNum, data.get(2));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops pending countdown ticks while the screen is hidden; onResume reloads the details,
        // which schedules the countdown again.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Binds every view that the detail response and the click handler use; tv_time and tv_time1
     * are bound to the same view id.
     */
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
        tv_remark_describe = findViewById(R.id.tv_remark_describe);
        tv_remark_content = findViewById(R.id.tv_remark_content);
        lv_product_list = findViewById(R.id.lv_product_list);
        tbpwv_cost = findViewById(R.id.tbpwv_cost);
        // The cost widget starts hidden and the plain price rows container shown; the private
        // productList fills that container from priceInfo.
        tbpwv_cost.setVisibility(View.GONE);
        rlt_background = findViewById(R.id.rlt_background);
        rlt_background.setVisibility(View.VISIBLE);
        tv_number = findViewById(R.id.tv_number);
        tv_number2 = findViewById(R.id.tv_number2);
        tv_price = findViewById(R.id.tv_price);
        tv_price2 = findViewById(R.id.tv_price2);
        tv_pay = findViewById(R.id.tv_pay);
        tv_pay2 = findViewById(R.id.tv_pay2);
        tv_packing_fee = findViewById(R.id.tv_packing_fee);
        tv_packing_fee2 = findViewById(R.id.tv_packing_fee2);
        tv_show = findViewById(R.id.tv_show);
        tv_show2 = findViewById(R.id.tv_show2);
        rv_price = findViewById(R.id.rv_price);
        tbpwv_payment_method = findViewById(R.id.tbpwv_payment_method);
        rlt_address_view = findViewById(R.id.rlt_address_view);
        tv_time_of_service = findViewById(R.id.tv_time_of_service);
        tv_shipping_address = findViewById(R.id.tv_shipping_address);
        img_right_arrow = findViewById(R.id.img_right_arrow);
        tv_time1 = findViewById(R.id.tv_time);
        v = findViewById(R.id.v);
        // The title bar's right image is given the share icon and used as the share button;
        // setHttpDetails shows it only when the response has share data.
        shareImage = findViewById(R.id.img_title_bar_delete);
        shareImage.setImageResource(R.mipmap.share_icon);
        shareImage.setOnClickListener(this);
    }

    /**
     * Starts a Baidu location client for the user's current position, which the pickup-store
     * directions link needs as its origin.
     */
    private void initData() {
        titleBarView.setLeftVisible(true);
        // The MapView is created in code and never added to the layout; it is passed with its map
        // to MyUtil.initLocationClient and torn down in onDestroy.
        mMapView = new MapView(this);
        mBaiduMap = mMapView.getMap();
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getApplicationContext());
        }
        MyUtil.initLocationClient(this, mLocationClient, mMapView, mBaiduMap, 1000);

        // Registered through a static setter on MyLocationListener1, so this callback gets the
        // fixes produced by the client started above.
        MyLocationListener1.setMyLocationListener(new MyLocationListener() {
            @Override
            public void onMyLocationListener(BDLocation location) {
                // The place name is worked out again only when the coordinates change, so repeated
                // fixes at the same spot keep the earlier name.
                if (stLat != location.getLatitude() || stLng != location.getLongitude()) {
                    stLat = location.getLatitude();
                    stLng = location.getLongitude();
                    String locationDescribe = location.getLocationDescribe();
                    // Removes a leading "在" and a trailing "附近". For "在AB附近", length 5, start is
                    // 0, length becomes 3, end is 3, and substring(1, 3) gives "AB". A description
                    // without both markers is kept whole.
                    int start = locationDescribe.indexOf("在");
                    int end = locationDescribe.indexOf("附近");
                    int length = locationDescribe.length();
                    if (start == 0) {
                        length = length - 2;
                        if (end == length) {
                            substring = locationDescribe.substring(1, length);
                        } else {
                            substring = locationDescribe;
                        }
                    } else {
                        substring = locationDescribe;
                    }
                }
                // Every fix schedules stopping the client five seconds later, so location updates
                // end shortly after the first reading.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLocationClient.stop();
                    }
                }, 5000);
            }
        });
    }

    /**
     * The button bar's three callbacks, the time text and the address row all report here; which
     * action runs depends on the view id and the current orderStatus.
     */
    private void initClick() {
        titleBarView.setLeftOnClick(this);
        obbv_button.setOnClickOrder(this);
        obbv_button.setOnClickTime(this);
        obbv_button.setOnClickPaid(this);
        tv_time.setOnClickListener(this);
        rlt_address_view.setOnClickListener(this);
    }

    /**
     * Fills the time, address, contact and remark lines of the address block in one call.
     */
    private void state(String sendTime, String address, String contacts, String content) {
        tv_time.setText(sendTime);
        tv_address.setText(address);
        tv_contacts.setText(contacts);
        tv_remark_content.setText(content);
    }

    @Override
    public void onClick(View v) {
        // Button ids are fixed, but their labels change with the status in setHttpDetails, so each
        // branch below rechecks orderStatus to match what the button currently shows.
        switch (v.getId()) {
            case R.id.title_bar_back://返回
                finish();
                break;
            case R.id.bt_modify_delivery_time://修改时间或再次购买
                // On an unpaid order this button opens the time picker with the stored date list
                // and selected indices; any other status runs buy-again.
                switch (orderStatus) {
                    case "wait_pay":
                        MyUtil.setPopupWindow(this, tv_time, date, orderStatus, orderNum, dateSigns, timeSigns, "");
                        break;
                    default:
                        if (orderNum != null) {
                            buyAgain(orderStatus, orderNum);
                        }
                        break;
                }
                break;
            case R.id.bt_cancellation_of_order://删除或取消订单
                // Finished, cancelled or received statuses delete the order; every other status
                // goes to the cancel-reason popup.
                switch (orderStatus) {
                    case "cancel_pay_timeout":
                    case "cancel_before_pay":
                    case "cancel_receive_timeout":
                    case "cancel_before_br":
                    case "cancel_after_ar":
                    case "customer_received":
                    case "customer_comment":
                        if (orderNum != null) {
                            setDelete(orderStatus, orderNum);
                        }
                        break;
                    default:
                        if (orderNum != null) {
                            setCancel(orderStatus, orderNum);
                        }
                        break;
                }
                break;
            case R.id.bt_buy_again://去支付、修改时间、查看物流或评价
                // The third button's label follows the status set in setHttpDetails, for example a
                // pay countdown for "wait_pay" and a review prompt for "customer_received".
                switch (orderStatus) {
                    case "wait_pay"://去支付
                        MyUtil.setToPay(this);
                        // MyUtil.setToPay shows the payment choice, and the callback gets the
                        // chosen method code. The order number and code are stored before paying,
                        // so the Alipay result in the handler can pass them on.
                        MyUtil.setconfirmPay(new MyUtil.OnConfirmPay() {
                            @Override
                            public void onConfirmPay(String pays) {
                                if (orderNum != null && pays != null) {
                                    orderNo = orderNum;
                                    paySign = pays;
                                    setPaidResults(DetailsActivity.this, orderNum, pays);
                                }
                            }
                        });
                        break;
                    case "customer_received"://评价
                        // Opens the review screen with the launch order number, data entry 1, and
                        // closes this screen.
                        MyUtil.setIntent(this, ToBeEvaluatedActivity.class, data.get(1));
                        finish();
                        break;
                    case "paid"://修改送达时间
                        MyUtil.setPopupWindow(DetailsActivity.this, tv_time, date, orderStatus, orderNum, dateSigns, timeSigns, "");
                        break;
                    case "commodity_ready"://修改自提时间
                        // For pickup orders the picker opens only when a date list has loaded;
                        // setHttpDetails requests it for type 3 in "commodity_ready".
                        if (orderType == 3) {
                            if (date != null && date.size() > 0) {
                                MyUtil.setPopupWindow(DetailsActivity.this, tv_time, date, orderStatus, orderNum, dateSigns, timeSigns, "");
                            }
                        }
                        break;
                    case "delivery_start"://查看物流
                        // Logistics are offered only for type 2, whose delivery company, tracking
                        // number and phone come from the last detail response.
                        if (orderType == 2) {
                            Intent intent = new Intent(this, LogisticsInformationActivity.class);
                            intent.putExtra("order_no", orderNum);
                            intent.putExtra("deliveryCompany", deliveryCompany);
                            intent.putExtra("deliveryNo", deliveryNo);
                            intent.putExtra("addressMobile", addressMobile);
                            startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.img_title_bar_delete:
                // A tap before share data has loaded builds the ShareUtil but shares nothing.
                if (shareUtil == null) {
                    shareUtil = new ShareUtil(this);
                }
                if (shareBean != null) {
                    showLoadingDialog();
                    shareUtil.ShareUrl(shareBean.title, shareBean.content,
                            shareBean.jumpUrl, shareBean.imageUrl);
                }
                break;
            case R.id.rlt_address_view:
                // Directions work only for pickup orders; setHttpDetails makes this row clickable
                // in "commodity_ready" and not in other statuses.
                if (orderType == 3) {
                    if (businessInfo != null && !"[]".equals(businessInfo.toString())) {
                        boolean isInstallMap = MyUtil.isAvilible(this, "com.baidu.BaiduMap");
                        if (isInstallMap) {
                            Intent intent = new Intent();
                            // Both ends are needed: the origin from the last location fix and the
                            // name in substring, and the destination from the store position and
                            // its two address parts.
                            if (substring != null) {
                                String st = "latlng:" + stLat + "," + stLng + "|name:" + substring;
                                if (businessInfo.position != null && !"[]".equals(businessInfo.position.toString())) {
                                    String bd = "latlng:" + businessInfo.position.latitude + ","
                                            + businessInfo.position.longitude + "|name:" + businessInfo.prefixAddress + businessInfo.detailAddress;
                                    // Asks the Baidu Map app for a riding route between the two
                                    // "latlng:lat,lng|name:..." points.
                                    intent.setData(Uri.parse("baidumap://map/direction?region=beijing" +
                                            "&origin=" + st + "&destination=" + bd + "&8coord_type=bd09ll" +
                                            "&mode=riding" + "&src=andr.baidu.openAPIdemo"));
                                    startActivity(intent);
                                }
                            }
                        } else {
                            ToastUtil.showToastNoRepeat("您尚未安装百度地图");
                            Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Pays an existing order again. The method code "2" goes through the WeChat repay request and
     * then the WeChat result screen, and "1" goes through the Alipay repay request and then the
     * Alipay SDK on a worker thread. Any other code sends nothing.
     */
    private void setPaidResults(Context context, String orderNum, String paySign) {
        Map<String, String> map = new HashMap<>();
        map.put("order_no", orderNum);
        map.put("pay_method", paySign);
        if (paySign.equals(String.valueOf(2))) {
            showLoadingDialog();
            // On success the returned prepay fields go to WXPayUtils.setWeChat, then the WeChat
            // entry screen opens with the order number and method, and this screen closes.
            UrlPath.againPayWeChat(context, map, new UrlPath.BaseDataCallBack<WeChatBean>() {
                @Override
                public void onSucess(WeChatBean weChatBean) {
                    dismissLoadingDialog();
                    if (weChatBean != null) {
                        WeChatBean.PayInterInfoBean payInterInfo = weChatBean.payInterInfo;
                        // Compares the payInterInfo object with an empty string, which is always
                        // unequal, so only the null check has any effect on this branch.
                        if (payInterInfo != null && !payInterInfo.equals("")) {
                            WXPayUtils.setWeChat(context, payInterInfo.appId, payInterInfo.partnerId,
                                    payInterInfo.prepayId, payInterInfo.packageValue, payInterInfo.noncestr,
                                    payInterInfo.timestamp, payInterInfo.sign);
                            Intent intent = new Intent(context, WXPayEntryActivity.class);
                            intent.putExtra("orderNo", orderNo);
                            intent.putExtra("paySign", paySign);
                            startActivity(intent);
                            finish();
                        }
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    dismissLoadingDialog();
                    MyUtil.setToast(context, errorMsg);
                }
            });
        } else if (paySign.equals(String.valueOf(1))) {
            showLoadingDialog();
            UrlPath.againPayAliPay(context, map, new UrlPath.BaseDataCallBack<AlipayBean>() {
                @Override
                public void onSucess(AlipayBean alipayBean) {
                    dismissLoadingDialog();
                    if (alipayBean != null) {
                        String payInterInfo = alipayBean.payInterInfo;
                        if (payInterInfo != null && !payInterInfo.equals("")) {
                            // PayTask.payV2 blocks until the payment finishes, so it runs on its
                            // own thread; its result map is handed to the main-thread handler
                            // under SDK_PAY_FLAG.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask((Activity) context);
                                    Map<String, String> result = alipay.payV2(payInterInfo, true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    Handler h = handler;
                                    if (h != null) {
                                        h.sendMessage(msg);
                                    }
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    dismissLoadingDialog();
                    MyUtil.setToast(context, errorMsg);
                }
            });
        }
    }

    /**
     * Loads the appointment date list for the current order, shows its default date and slot in
     * the given TextView, and records their indices. It also registers the callback that sends a
     * change request when the user picks a new slot in MyUtil's popup.
     */
    public void setDateAndTime(TextView tv_time) {
        Map<String, String> timeMap = new HashMap<>();
        // Uses the launch order number, data entry 1, not the orderNum field refreshed by the
        // detail response.
        timeMap.put("order_no", data.get(1));
        timeMap.put("req_type", "time_list");
        UrlPath.changeAppointTime(this, timeMap, new UrlPath.BaseDataCallBack<DateAndTimeBean>() {
            @Override
            public void onSucess(DateAndTimeBean dateAndTimeBean) {
                dismissLoadingDialog();
                if (dateAndTimeBean != null) {
                    dateAndTimes = dateAndTimeBean;
                    dates.clear();
                    times.clear();
                    date = dateAndTimeBean.appointTime;
                    // Finds the date flagged isDefault and, within it, the slot flagged isDefault.
                    // The break leaves only the inner loop, so if several dates are flagged, the
                    // last one found sets the text and indices.
                    for (int i = 0; i < date.size(); i++) {
                        if (date.get(i).isDefault == 1) {
                            for (int j = 0; j < date.get(i).appointTimeList.size(); j++) {
                                if (date.get(i).appointTimeList.get(j).isDefault == 1) {
                                    tv_time.setText(date.get(i).name + " " + date.get(i).appointTimeList.get(j).name);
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
            public void onFail(String errorMsg) {
                dismissLoadingDialog();
                MyUtil.setToast(DetailsActivity.this, errorMsg);
            }
        });
        // The picker returns the chosen date and slot indices plus an order number; nothing is
        // sent until the date list has loaded.
        MyUtil.setOnClick(new MyUtil.OnClickDateAndTime() {
            @Override
            public void onClickDateAndTime(int dateSign, int timeSign, String orderNo) {
                if (date != null) {
                    // The date's value is added to the slot's start and end offsets to form
                    // absolute times. For example, a value of 1000 with a slot from 36000 to 39600
                    // sends 37000 and 40600.
                    int states = date.get(dateSign).value;
                    DateAndTimeBean.AppointTimeBean.AppointTimeList timeList = date.get(dateSign).appointTimeList.get(timeSign);
                    Map<String, String> map = new HashMap<>();
                    map.put("req_type", "change");
                    map.put("order_no", orderNo);
                    map.put("appoint_time_start", String.valueOf(timeList.start + states));
                    map.put("appoint_time_end", String.valueOf(states + timeList.end));
                    showLoadingDialog();
                    UrlPath.changeDateAndTime(DetailsActivity.this, map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                        @Override
                        public void onSucess(IsSuccessBean isSuccessBean) {
                            dismissLoadingDialog();
                            if (isSuccessBean != null && isSuccessBean.isSuccess == 1) {
                                Toast.makeText(DetailsActivity.this, "配送时间修改成功", Toast.LENGTH_LONG).show();
                                // The indices are updated only after the server reports success,
                                // so the picker reopens on the slot that is actually saved.
                                dateSigns = dateSign;
                                timeSigns = timeSign;
                            }
                        }

                        @Override
                        public void onFail(String errorMsg) {
                            dismissLoadingDialog();
                            MyUtil.setToast(DetailsActivity.this, errorMsg);
                        }
                    });
                }
            }
        });
    }


    /**
     * The map and view exist only to start location tracking; onDestroy turns off the location
     * layer and destroys the view.
     */
    private BaiduMap mBaiduMap = null;
    private MapView mMapView = null;
    /**
     * Indices of the selected date and slot, sent to the picker popup so it opens on the current
     * choice; 0,0 until a time list or a change succeeds.
     */
    private int dateSigns = 0;
    private int timeSigns = 0;

    /**
     * Fills the cost widget with three labelled amounts given in hundredths, so 1250 shows as
     * "¥12.5", and fills the payment block with order number, order time and payment method. The
     * widget is hidden in initFindViewById, and setHttpDetails fills the plain price rows through
     * the private overload instead.
     */
    public void productList(String name1, int price1, String name2, int price2, String name3, int price3,
                            String order, String numbers, String number1) {
        tbpwv_cost.setText(name1, "¥" + (double) price1 / 100, name2, "¥" + (double) price2 / 100, name3, "¥" + (double) price3 / 100);
        tbpwv_cost.setTextColor(R.color.color_66, R.color.color_66, R.color.color_66, R.color.details_red);
        tbpwv_payment_method.setTextColor(R.color.color_66, R.color.color_66, R.color.color_66, R.color.global_text_two);
        tbpwv_payment_method.setText("订单编号", order, "下单时间", numbers, "支付方式", number1);
        tbpwv_payment_method.setBackground2(R.drawable.order_list_background_shape);
        tbpwv_payment_method.setTextIsSelectable();
    }

    /**
     * Requests the order details and rebuilds the whole screen from the response: order fields,
     * button bar, address block, product list and price rows. Every refresh after a cancel or a
     * resume comes through here.
     */
    public void setHttpDetails(String orderStatus, String orderNum, String requestType) {
        String reqType = requestType;
        Map<String, String> map_1 = new HashMap<>();
        map_1.put("order_no", orderNum);
        map_1.put("req_type", reqType);
        showLoadingDialog();
        // The status and number passed in are not sent; the request uses only orderNum and
        // requestType, and the response's values then replace the fields.
        UrlPath.detailHttp(this, map_1, new UrlPath.BaseDataCallBack<DetailAndResultsBean>() {
            @Override
            public void onSucess(DetailAndResultsBean detailBean) {
                dismissLoadingDialog();
                if (detailBean != null) {
                    // An empty object from the server leaves the screen as it was; only a
                    // populated response updates it.
                    if (!detailBean.toString().equals("{}")) {
                        payMethod = detailBean.payMethod;
                        titleBarView.setTitle(detailBean.orderStatusDesc);
                        shareBean = detailBean.shareBean;
                        if (shareBean != null) {
                            shareImage.setVisibility(View.VISIBLE);
                        }
                        // The type, delivery data and status are updated only when the response
                        // has a status; the address, list and price sections below run either way.
                        if (detailBean.orderStatus != null && !detailBean.orderStatus.equals("")) {
                            orderType = detailBean.orderType;
                            deliveryCompany = detailBean.deliveryCompany;
                            deliveryNo = detailBean.deliveryNo;
                            addressMobile = detailBean.addressMobile;
                            // Written through DetailsActivity.this because the method's parameters
                            // share these names; onClick reads these fields.
                            DetailsActivity.this.orderStatus = detailBean.orderStatus;
                            DetailsActivity.this.orderNum = detailBean.orderNo;
                            orderStatusDesc = detailBean.orderStatusDesc;
                            switch (detailBean.orderStatus) {
                                case "wait_pay"://待付款
                                    // An unpaid order loads the time list, converts the remaining
                                    // seconds to minutes and seconds, enables the buttons and
                                    // starts the countdown. For example, 905 seconds gives 15
                                    // minutes and 5 seconds, shown as "去支付15:05".
                                    setDateAndTime(tv_time);
                                    int waitLastTime = detailBean.waitLastTime;
                                    minute = waitLastTime / 60;
                                    seconds = waitLastTime % 60;
                                    obbv_button.isClickable(true);
                                    obbv_button.setColorAgain(R.color.global_white, R.drawable.login_btn_shape);
                                    // The first tick is queued with no delay, and each tick after
                                    // that schedules the next one a second later.
                                    handler.removeMessages(0);
                                    handler.sendEmptyMessageDelayed(0, 0);
                                    break;
                                case "paid"://已支付
                                    // Each status sets the three button labels, and hides a slot
                                    // whose action does not apply to that order type; the branches
                                    // in onClick expect these labels.
                                    if (detailBean.orderType == 1) {
                                        setDateAndTime(tv_time);
                                        obbv_button.setText("取消订单", "再次购买", "修改送达时间");
                                    } else if (detailBean.orderType == 2) {
                                        obbv_button.setText("取消订单", "", "");
                                        obbv_button.isShow_2(false);
                                        obbv_button.isShow_3(false);
                                    }
                                    break;
                                case "commodity_ready"://商品已备好
                                    if (detailBean.orderType == 1) {
                                        obbv_button.setText("", "再次购买", "");
                                        obbv_button.isShow_1(false);
                                        obbv_button.isShow_3(false);
                                    } else if (detailBean.orderType == 2) {
                                        obbv_button.setText("", "", "");
                                        obbv_button.isShow_1(false);
                                        obbv_button.isShow_2(false);
                                        obbv_button.isShow_3(false);
                                    } else if (detailBean.orderType == 3) {
                                        setDateAndTime(tv_time);
                                        obbv_button.setText("", "再次购买", "修改送达时间");
                                        obbv_button.isShow_1(false);
                                    }
                                    break;
                                case "delivery_start"://配送中
                                    if (detailBean.orderType == 2) {
                                        obbv_button.setText("", "", "查看物流");
                                        obbv_button.isShow_1(false);
                                        obbv_button.isShow_2(false);
                                    }
                                    break;
                                case "customer_received"://已收货
                                    if (detailBean.orderType == 1) {
                                        obbv_button.setText("删除订单", "再次购买", "评价一下");
                                    } else if (detailBean.orderType == 2) {
                                        obbv_button.setText("删除订单", "", "评价一下");
                                        obbv_button.isShow_2(false);
                                    } else if (detailBean.orderType == 3) {
                                        obbv_button.setText("删除订单", "再次购买", "评价一下");
                                    }
                                    // A received order also shows the merchant card with the head
                                    // image, name and a call button for the merchant's phone.
                                    obbv_button.setColorAgain(R.color.global_white, R.drawable.login_btn_shape);
                                    rlt_dial.setVisibility(View.VISIBLE);
                                    Glide.with(DetailsActivity.this).
                                            load(detailBean.businessInfo.headImgs).
                                            apply(MyUtil.mOptions).
                                            into(img_head);
                                    tv_name.setText(detailBean.businessInfo.name);
                                    tv_dial.setText("商家电话");
                                    // The tap reads the merchant phone from this response's
                                    // businessInfo when it happens.
                                    tv_dial.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MyUtil.
                                                    setCallPhone(DetailsActivity.this, "商家电话", detailBean.businessInfo.mobile);
                                        }
                                    });
                                    break;
                                case "customer_comment"://用户已评价
                                    if (detailBean.orderType == 1) {
                                        obbv_button.setText("删除订单", "再次购买", "");
                                        obbv_button.isShow_3(false);
                                    } else if (detailBean.orderType == 2) {
                                        obbv_button.setText("删除订单", "", "");
                                        obbv_button.isShow_2(false);
                                        obbv_button.isShow_3(false);
                                    } else if (detailBean.orderType == 3) {
                                        obbv_button.setText("删除订单", "再次购买", "");
                                        obbv_button.isShow_3(false);
                                    }
                                    break;
                                case "cancel_before_br":
                                    if (detailBean.orderType == 1) {
                                        obbv_button.setText("删除订单", "再次购买", "");
                                        obbv_button.isShow_3(false);
                                    } else if (detailBean.orderType == 2) {
                                        obbv_button.setText("删除订单", "", "");
                                        obbv_button.isShow_2(false);
                                        obbv_button.isShow_3(false);
                                    }
                                    break;
                                case "cancel_after_ar":
                                    if (detailBean.orderType == 1) {
                                        obbv_button.setText("删除订单", "再次购买", "");
                                        obbv_button.isShow_3(false);
                                    } else if (detailBean.orderType == 2) {
                                        obbv_button.setText("删除订单", "", "");
                                        obbv_button.isShow_2(false);
                                        obbv_button.isShow_3(false);
                                    }
                                    break;
                                case "business_received"://商家已接单
                                    if (detailBean.orderType == 1) {
                                        obbv_button.setText("取消订单", "再次购买", "");
                                        obbv_button.isShow_3(false);
                                    } else if (detailBean.orderType == 2) {
                                        obbv_button.setText("取消订单", "", "");
                                        obbv_button.isShow_2(false);
                                        obbv_button.isShow_3(false);
                                    }
                                    break;
                                case "cancel_pay_timeout"://支付超时取消
                                    if (detailBean.orderType == 1 || detailBean.orderType == 3) {
                                        obbv_button.setText("删除订单", "再次购买", "");
                                        obbv_button.isShow_3(false);
                                    } else if (detailBean.orderType == 2) {
                                        obbv_button.setText("删除订单", "", "");
                                        obbv_button.isShow_2(false);
                                        obbv_button.isShow_3(false);
                                    }
                                    break;
                                case "cancel_before_pay"://支付前取消
                                    if (detailBean.orderType == 1 || detailBean.orderType == 3) {
                                        obbv_button.setText("删除订单", "再次购买", "");
                                        obbv_button.isShow_3(false);
                                    } else if (detailBean.orderType == 2) {
                                        obbv_button.setText("删除订单", "", "");
                                        obbv_button.isShow_2(false);
                                        obbv_button.isShow_3(false);
                                    }
                                    break;
                                case "cancel_receive_timeout":
                                    if (detailBean.orderType == 1 || detailBean.orderType == 3) {
                                        obbv_button.setText("删除订单", "再次购买", "");
                                        obbv_button.isShow_3(false);
                                    } else if (detailBean.orderType == 2) {
                                        obbv_button.setText("删除订单", "", "");
                                        obbv_button.isShow_2(false);
                                        obbv_button.isShow_3(false);
                                    }
                                    break;
                            }
                        }
                        // The address block is laid out by order type; types 1 and 2 use the
                        // customer address, and type 3 shows the store's address with the
                        // customer's name and phone as contact.
                        DetailAndResultsBean.AddressBean address = detailBean.address;
                        if (detailBean.orderType == 1) {
                            tv_time_of_service.setVisibility(View.VISIBLE);
                            tv_time_of_service.setText("送达时间");
                            tv_shipping_address.setText("收货地址");
                            img_right_arrow.setVisibility(View.GONE);
                            state(detailBean.sendTime, address.prefixAddress + address.detailAddress,
                                    address.userName + address.genderDesc + " " + address.mobile, detailBean.remark);
                            tv_time1.setVisibility(View.VISIBLE);
                            v.setVisibility(View.VISIBLE);
                        } else if (detailBean.orderType == 2) {
                            tv_time_of_service.setVisibility(View.GONE);
                            tv_time1.setVisibility(View.GONE);
                            v.setVisibility(View.GONE);
                            img_right_arrow.setVisibility(View.GONE);
                            String addressText;
                            // When province and city names match, only the city is shown, so a
                            // province-level city is not printed twice: with both "X" the text
                            // starts with X followed by the district.
                            if (address.provinceName.equals(address.cityName)) {
                                addressText = address.cityName + address.districtName;
                            } else {
                                addressText = address.provinceName + address.cityName + address.districtName;
                            }
                            state(detailBean.sendTime, addressText + address.prefixAddress + address.detailAddress,
                                    address.userName + address.genderDesc + " " + address.mobile, detailBean.remark);
                        } else if (detailBean.orderType == 3) {
                            tv_time_of_service.setVisibility(View.VISIBLE);
                            tv_time_of_service.setText("自提时间");
                            tv_shipping_address.setText("自提地址");
                            // Stored here for the directions click, which needs the store's
                            // position.
                            businessInfo = detailBean.businessInfo;
                            state(detailBean.sendTime, businessInfo.prefixAddress + businessInfo.detailAddress,
                                    address.userName + " " + address.mobile, detailBean.remark);
                            tv_time1.setVisibility(View.VISIBLE);
                            v.setVisibility(View.VISIBLE);
                            // The pickup address row is tappable, with an arrow, only while the
                            // goods are ready for collection.
                            if ("commodity_ready".equals(DetailsActivity.this.orderStatus)) {
                                rlt_address_view.setClickable(true);
                                img_right_arrow.setVisibility(View.VISIBLE);
                            } else {
                                rlt_address_view.setClickable(false);
                                img_right_arrow.setVisibility(View.GONE);
                            }
                        }
                        titleBarView.setTitle(detailBean.orderStatusDesc);
                        tv_be_overdue.setText(detailBean.detailText);
                        List<DetailAndResultsBean.CommodityListBean> commodityList = detailBean.commodityList;
                        lv_product_list.setItemsCanFocus(false);
                        lv_product_list.setDivider(null);
                        // Each load sets a new adapter over that response's commodity list.
                        listCommodityListAdapter = new
                                ListCommodityListAdapter(DetailsActivity.this, commodityList,
                                R.layout.item_list_view_to_be_paid, detailBean.orderType);
                        lv_product_list.setAdapter(listCommodityListAdapter);
                        // Price rows and the order number, creation time and payment method block
                        // come from the same response.
                        productList(detailBean.priceInfo, detailBean.orderType, detailBean.orderNo,
                                detailBean.createTime, detailBean.payMethod);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                dismissLoadingDialog();
                MyUtil.setToast(DetailsActivity.this, errorMsg);
            }
        });
    }

    /**
     * Places up to five price entries into fixed rows by position, showing each value in
     * hundredths, so 350 becomes "¥3.5". Entries past the fifth are ignored, and an empty or null
     * list leaves the rows and payment block unchanged.
     */
    private void productList(List<DetailAndResultsBean.PriceInfoBean> priceInfo, int orderType, String number, String numbers, String number1) {
        if (priceInfo != null && priceInfo.size() > 0) {
            for (int i = 0; i < priceInfo.size(); i++) {
                // Values are divided by 100 as doubles, so 1200 shows as "¥12.0", with no fixed
                // decimal places.
                double price = priceInfo.get(i).value;
                String sum = "¥" + (double) price / 100;
                if (i == 0) {
                    tv_number.setText(priceInfo.get(i).name);
                    tv_number2.setText(sum);
                } else if (i == 1) {
                    tv_price.setText(priceInfo.get(i).name);
                    // The second entry is shown as a minus amount in red.
                    tv_price2.setText("-" + sum);
                    tv_price2.setTextColor(getResources().getColor(R.color.details_red));
                } else if (i == 2) {
                    tv_pay.setText(priceInfo.get(i).name);
                    tv_pay2.setText(sum);
                } else if (i == 3) {
                    // A fourth entry hides the packing-fee row for every type. For pickup orders
                    // it also fills the total row in red, while for the other types the total row
                    // waits for a fifth entry.
                    if (orderType == 3) {
                        tv_show.setText(priceInfo.get(i).name);
                        tv_show2.setText(sum);
                        tv_show2.setTextColor(getResources().getColor(R.color.details_red));
                        tv_packing_fee.setVisibility(View.GONE);
                        tv_packing_fee2.setVisibility(View.GONE);
                    } else {
                        tv_packing_fee.setVisibility(View.GONE);
                        tv_packing_fee2.setVisibility(View.GONE);
                    }
                } else if (i == 4) {
                    {
                        // The fifth entry always fills the red total row, replacing what a fourth
                        // entry put there for pickup orders.
                        tv_show.setText(priceInfo.get(i).name);
                        tv_show2.setText(sum);
                        tv_show2.setTextColor(getResources().getColor(R.color.details_red));
                    }
                }
                // The payment info block is set inside the loop, so it is written once per price
                // entry with the same order number, time and method.
                tbpwv_payment_method.setTextColor(R.color.color_66, R.color.color_66, R.color.color_66, R.color.global_text_two);
                tbpwv_payment_method.setText("订单编号", number, "下单时间", numbers, "支付方式", number1);
                tbpwv_payment_method.setBackground2(R.drawable.order_list_background_shape);
                tbpwv_payment_method.setTextIsSelectable();
            }
        }
    }

    /**
     * Logs an analytics event with the status, shows a confirm dialog, and sends the delete only
     * after the user confirms.
     */
    private void setDelete(String orderStatus, String order_No) {
        Map<String, String> map = new HashMap<>();
        map.put("status", orderStatus);
        MobclickAgent.onEvent(this, "MyOrderClickDelete", map);
        MyUtil.setDeleteAndCancel(this, "是否确认删除？", false, "");
        // The callback is registered on MyUtil after the dialog is shown, and MyUtil calls it when
        // the user confirms.
        MyUtil.setHttpData(new MyUtil.OnHttpData() {
            @Override
            public void OnHttpData() {
                Map<String, String> maps = new HashMap<>();
                maps.put("order_no", order_No);
                maps.put("req_type", "delete");
                showLoadingDialog();
                UrlPath.deleteOrder(DetailsActivity.this, maps, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                    @Override
                    public void onSucess(IsSuccessBean isSuccessBean) {
                        dismissLoadingDialog();
                        // On success a "refresh" event is posted on the default EventBus so the
                        // order lists reload, and this screen closes.
                        if (isSuccessBean != null && isSuccessBean.isSuccess == 1) {
                            Toast.makeText(DetailsActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                            EventBus.getDefault().post(new HomeEveantBean("refresh", null));
                            finish();
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        dismissLoadingDialog();
                        MyUtil.setToast(DetailsActivity.this, errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Opens a bottom popup, loads the cancel reasons into it, and submits a cancellation with the
     * chosen reason id. After success it stops the countdown and reloads the details, so the
     * screen shows the new status.
     */
    private void setCancel(String orderStatus, String order_No) {
        Map<String, String> maps = new HashMap<>();
        maps.put("status", orderStatus);
        MobclickAgent.onEvent(DetailsActivity.this, "MyOrderClickCancel", maps);
        readonId = "1";
        View inflate = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.activity_order_cancel_success, null);
        // Needs a background drawable and focus so that taps outside the popup and the back key
        // dismiss it.
        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM, 0, 0);
        ListView lv_order_cancel = inflate.findViewById(R.id.lv_order_cancel);
        TextView tv_submit = inflate.findViewById(R.id.tv_submit);
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        ImageView img_cancel = inflate.findViewById(R.id.img_cancel);
        tv_title.setText("订单取消成功");
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The reasons request goes out after the popup is shown, so the list fills once the
        // response arrives.
        Map<String, String> map = new HashMap<>();
        map.put("order_no", order_No);
        map.put("req_type", "cancelReason");
        showLoadingDialog();
        UrlPath.cancelOrder(DetailsActivity.this, map, new UrlPath.BaseDataCallBack<OrderCancelBean>() {
            @Override
            public void onSucess(OrderCancelBean orderCancelBean) {
                dismissLoadingDialog();
                if (orderCancelBean != null) {
                    if (!orderCancelBean.toString().equals("{}")) {
                        List<OrderCancelBean.RefundReasonBean> refundReason = orderCancelBean.refundReason;
                        lv_order_cancel.setDivider(null);
                        OrderCancelAdapter orderCancelAdapter = new
                                OrderCancelAdapter(DetailsActivity.this, refundReason,
                                R.layout.item_list_view_order_cancel);
                        lv_order_cancel.setAdapter(orderCancelAdapter);
                        // Each tap on a reason replaces readonId with that reason's id; the id is
                        // sent when the user taps submit.
                        orderCancelAdapter.setClick(new OrderCancelAdapter.Onclick() {
                            @Override
                            public void onClick(int id) {
                                readonId = String.valueOf(id);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                dismissLoadingDialog();
                MyUtil.setToast(DetailsActivity.this, errorMsg);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtil.viewClickable(tv_submit);
                Map<String, String> map = new HashMap<>();
                map.put("order_no", order_No);
                // Sends the last tapped reason id, or the default "1" if no reason was tapped.
                map.put("reason_id", readonId);
                showLoadingDialog();
                UrlPath.orderCancel(DetailsActivity.this, map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                    @Override
                    public void onSucess(IsSuccessBean isSuccessBean) {
                        dismissLoadingDialog();
                        if (isSuccessBean != null) {
                            if (!isSuccessBean.toString().equals("{}")) {
                                if (isSuccessBean.isSuccess == 1) {
                                    // Removing message 0 stops the unpaid countdown, so it does
                                    // not keep ticking for an order that is now cancelled.
                                    handler.removeMessages(0);
                                    Toast.makeText(DetailsActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                                    EventBus.getDefault().post(new HomeEveantBean("refresh", ""));
                                    // The reload uses the launch request type from data entry 2
                                    // with the current fields, then closes the popup.
                                    if (data != null && data.size() > 0) {
                                        titleBarView.setTitle(data.get(3));
                                        setHttpDetails(DetailsActivity.this.orderStatus, orderNum, data.get(2));
                                    }
                                    popupWindow.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        dismissLoadingDialog();
                        MyUtil.setToast(DetailsActivity.this, errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Logs an analytics event, asks the server to buy the order again, and on success closes this
     * screen and opens the order screen through OrderFragmentActivity.
     */
    private void buyAgain(String orderStatus, String order_no) {
        Map<String, String> maps = new HashMap<>();
        maps.put("status", orderStatus);
        MobclickAgent.onEvent(this, "MyOrderClickBuyAgain", maps);
        Map<String, String> map = new HashMap<>();
        map.put("order_no", order_no);
        showLoadingDialog();
        UrlPath.buyAgain(this, map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
            @Override
            public void onSucess(IsSuccessBean isSuccessBean) {
                dismissLoadingDialog();
                if (isSuccessBean == null) {
                    return;
                }
                if (isSuccessBean.isSuccess == 1) {
                    finish();
                    OrderFragmentActivity.starOrderFragment(DetailsActivity.this);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                dismissLoadingDialog();
                MyUtil.setToast(DetailsActivity.this, errorMsg);
            }

        });
    }

    /**
     * Shared by the Alipay result, which shows a toast, opens the matching result screen and
     * closes this one, and the unpaid countdown, which re-posts itself every second until time
     * runs out.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // PayResult wraps the SDK map; a status of "9000" takes the success path to
                // PaidResultsActivity, and any other status goes to PaymentResultsActivity.
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((Map) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(DetailsActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        if (orderNo != null && paySign != null) {
                            if (!orderNo.equals("")) {
                                Intent intent = new Intent(DetailsActivity.this, PaidResultsActivity.class);
                                intent.putExtra("orderNo", orderNo);
                                intent.putExtra("paySign", paySign);
                                startActivity(intent);
                            }
                        }
                    } else {
                        Toast.makeText(DetailsActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        if (orderNo != null && paySign != null) {
                            if (!orderNo.equals("")) {
                                Intent intent = new Intent(DetailsActivity.this, PaymentResultsActivity.class);
                                intent.putExtra("orderNo", orderNo);
                                intent.putExtra("paySign", paySign);
                                startActivity(intent);
                            }
                        }
                    }
                    // The screen closes after any payment result, whether or not a result screen
                    // was opened.
                    finish();
                    break;
                // Countdown tick: it draws "去支付mm:ss" on the third button, padding minutes and
                // seconds below 10 with a leading zero, and for type 2 it hides the middle button.
                case 0:
                    if (msg.what == 0) {
                        // The countdown runs while minute is 0 or more; minute goes below 0 one
                        // tick after 00:00 has been shown.
                        if (minute >= 0) {
                            // Picks the padding: 1 minute 5 seconds shows as "01:05", and 12
                            // minutes 30 seconds shows as "12:30".
                            if (seconds >= 10) {
                                if (minute >= 10) {
                                    switch (orderType) {
                                        case 1:
                                            obbv_button.setText("取消订单", "修改时间", "去支付" + minute + ":" +
                                                    seconds);
                                            break;
                                        case 2:
                                            obbv_button.setText("取消订单", "", "去支付" + minute + ":" +
                                                    seconds);
                                            obbv_button.isShow_2(false);
                                            break;
                                        case 3:
                                            obbv_button.setText("取消订单", "修改时间", "去支付" + minute + ":" +
                                                    seconds);
                                            break;
                                    }
                                } else {
                                    switch (orderType) {
                                        case 1:
                                            obbv_button.setText("取消订单", "修改时间", "去支付0" + minute + ":" +
                                                    seconds);
                                            break;
                                        case 2:
                                            obbv_button.setText("取消订单", "", "去支付0" + minute + ":" +
                                                    seconds);
                                            obbv_button.isShow_2(false);
                                            break;
                                        case 3:
                                            obbv_button.setText("取消订单", "修改时间", "去支付0" + minute + ":" +
                                                    seconds);
                                            break;
                                    }
                                }
                            } else if (seconds >= 0) {
                                if (minute >= 10) {
                                    switch (orderType) {
                                        case 1:
                                            obbv_button.setText("取消订单", "修改时间", "去支付" + minute + ":0" +
                                                    seconds);
                                            break;
                                        case 2:
                                            obbv_button.setText("取消订单", "", "去支付" + minute + ":0" +
                                                    seconds);
                                            obbv_button.isShow_2(false);
                                            break;
                                        case 3:
                                            obbv_button.setText("取消订单", "修改时间", "去支付" + minute + ":0" +
                                                    seconds);
                                            break;
                                    }
                                } else {
                                    switch (orderType) {
                                        case 1:
                                            obbv_button.setText("取消订单", "修改时间", "去支付0" + minute + ":0" +
                                                    seconds);
                                            break;
                                        case 2:
                                            obbv_button.setText("取消订单", "", "去支付0" + minute + ":0" +
                                                    seconds);
                                            obbv_button.isShow_2(false);
                                            break;
                                        case 3:
                                            obbv_button.setText("取消订单", "修改时间", "去支付0" + minute + ":0" +
                                                    seconds);
                                            break;
                                    }
                                }
                            }
                            // The next tick is queued before the counters change, so the values
                            // shown always lag one step behind the stored ones.
                            handler.sendEmptyMessageDelayed(0, 1000);
                            // At zero seconds the minute is decremented and seconds set to 60, so
                            // the decrement below gives 59. For example, 02:00 is followed by
                            // 01:59, and 00:00 sets minute to -1, ending the countdown on the next
                            // tick.
                            if (seconds == 0) {
                                minute--;
                                seconds = 60;
                            }
                            seconds--;
                        } else {
                            // When time runs out, the buttons are disabled, only the third slot
                            // stays visible with "支付超时", and it gets the alternate button
                            // background.
                            obbv_button.isClickable(false);
                            switch (orderType) {
                                case 1:
                                    obbv_button.setText("", "", "支付超时");
                                    obbv_button.isShow_1(false);
                                    obbv_button.isShow_2(false);
                                    break;
                                case 2:
                                    obbv_button.setText("", "", "支付超时");
                                    obbv_button.isShow_1(false);
                                    obbv_button.isShow_2(false);
                                    break;
                                case 3:
                                    obbv_button.setText("", "", "支付超时");
                                    obbv_button.isShow_1(false);
                                    obbv_button.isShow_2(false);
                                    break;
                            }
                            obbv_button.setColorAgain(R.color.global_white, R.drawable.login2_btn_shape);
                            // Clears every queued message, so no tick arrives after timeout.
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Sets a ListView's height to the sum of its rows' measured heights plus the dividers between
     * them. For example, 3 rows of 100 px with 2 px dividers give 300 + 2 × 2 = 304. Without an
     * adapter the height is left unchanged.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built with a fresh view and measured unconstrained, so the sum reflects each
        // row's own height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        listView.setLayoutParams(params);
    }

    /**
     * Stops location updates, turns off the map location layer and destroys the map view, then
     * clears and drops the handler so no countdown tick or payment message reaches a destroyed
     * screen, and releases the share SDK.
     */
    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mMapView != null) {
            mMapView.onDestroy();// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
            mMapView = null;
        }
        super.onDestroy();
        // After this the handler field is null; the Alipay worker thread posts to handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        UMShareAPI.get(this).release();
    }

    /**
     * Forwards activity results to UMShareAPI so the share SDK can finish flows started by
     * ShareUtil.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes any open share UI when the configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (shareUtil != null)
            shareUtil.shareClose();
    }

}

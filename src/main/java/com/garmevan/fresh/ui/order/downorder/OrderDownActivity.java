/*
 * Builds the order-confirmation screen and submits the order for payment. initdata posts the cart
 * payload from the "checkOrder" extra, together with the current fulfilment type, to the
 * fill-order endpoint. It then fills in the pickup point and Baidu map route, or the delivery
 * address, plus the time slot, product thumbnails and price rows. The fields oType, paySign,
 * addressId, businessAddressId and the slot indices are shared by the click handlers, onResume,
 * onActivityResult and the EventBus remark event. The buy button reads them to build a request for
 * the WeChat or Alipay endpoint. The Alipay result returns on a background thread and reaches
 * mHandler, which opens a result screen and closes this one.
 */
package com.garmevan.fresh.ui.order.downorder;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.adapter.FillOrderBean;
import com.garmevan.fresh.ui.home.adapter.ItemListRecyclerAdapter;
import com.garmevan.fresh.ui.home.address.activity.AddAddressActivity;
import com.garmevan.fresh.ui.home.address.activity.FillRemarksActivity;
import com.garmevan.fresh.ui.home.address.activity.ListCommodityActivity;
import com.garmevan.fresh.ui.home.address.activity.MyShippingAddressActivity;
import com.garmevan.fresh.ui.home.address.activity.PaidResultsActivity;
import com.garmevan.fresh.ui.home.address.activity.PaymentResultsActivity;
import com.garmevan.fresh.ui.home.address.address.addressActivity.MapRouteActivity;
import com.garmevan.fresh.ui.home.address.address.addressAdapter.MapRouteUtil;
import com.garmevan.fresh.ui.home.address.addressBean.AlipayBean;
import com.garmevan.fresh.ui.home.address.addressBean.DateAndTimeBean;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.MyShippingAddress;
import com.garmevan.fresh.ui.home.address.addressBean.WeChatBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.PayResult;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.home.util.WXPayUtils;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.garmevan.fresh.ui.widget.ToastUtil;
import com.garmevan.fresh.wxapi.WXPayEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提交订单页面
 */
public class OrderDownActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private TextView tv_address, tv_detailed_address, tv_distance, tv_deliveryman, tv_take;
    private TextView moreFoodList, totalPrice, order_down_address_title, tv_name, tv_phone, order_down_address_time_text,
            order_down_address_beizhu_text, tv_commodity_amount, tv_delivery_fee, tv_price, tv_price2, tv_number, tv_number2,
            tv_packing_fee, tv_packing_fee2, tv_pay, tv_pay2, tv_show, tv_show2, tv_is_show;
    private RelativeLayout layoutBZ, layoutAddress, rlt_wechat, rlt_alipay, rlt_map, rlt_order_down_address_total;
    private ImageView img_wechat, img_alipay, img_location, img_locationnew;
    private TextView order_bottom_buy_all;
    private RecyclerView rv_img;
    private String string;
    /**
     * Payment method code sent as "pay_method": "2" selects WeChat and "1" selects Alipay. WeChat
     * is the starting choice, and the two payment rows switch between them.
     */
    private String paySign = String.valueOf(2);
    private String orderNo;
    private List<DateAndTimeBean.AppointTimeBean> date;
    private List<FillOrderBean.CommListBean> commList;
    private int commNum;
    private FillOrderBean fillOrders;
    /**
     * Static flag reset to 0 in onCreate. When it equals 1 during onResume, the shipping address
     * stored through MyUtil is copied into the delivery address row.
     */
    public static int orderDownActivity = 0;
    private List<FillOrderBean.BusinessAddressListBean> businessAddressList;
    private EditText et_name, et_phone;
    private LinearLayout llt_take;
    private LinearLayout llt_activity;

    private LocationClient mLocationClient;
    private MapRouteUtil mapRouteUtil;
    /**
     * Pickup point coordinates taken from position index 0 (longitude) and index 1 (latitude) of a
     * business address entry. They stay 0.0 until the server data or a map selection fills them.
     */
    private double enLng, enLat; // 自提点经纬度
    /**
     * Starting point for the route, read from the stored shipping address in onCreate.
     */
    private double stLng, stLat; // 我的定位
    private double latitude, longitude;
    /**
     * Index of the chosen pickup point in businessAddressList. It is passed to MapRouteActivity
     * and replaced by the "position" that activity returns.
     */
    private int position;
    public final int SDK_PAY_FLAG = 1;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * results posted from the Alipay worker thread are handled on the main thread.
     */
    public Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only the status code decides the branch; resultInfo is read but not used
                    // afterwards.
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrderDownActivity.this,"支付成功",Toast.LENGTH_SHORT).show();
                        // Opening a result screen needs an order number, which only the Alipay
                        // success callback sets; without one the toast is the only feedback.
                        if (orderNo != null && paySign != null && !orderNo.equals("")){
                            Intent intent = new Intent(OrderDownActivity.this, PaidResultsActivity.class);
                            intent.putExtra("orderNo", orderNo);
                            intent.putExtra("paySign", paySign);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(OrderDownActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
                        if (orderNo != null && paySign != null && !orderNo.equals("")){
                            Intent intent = new Intent(OrderDownActivity.this, PaymentResultsActivity.class);
                            intent.putExtra("orderNo", orderNo);
                            intent.putExtra("paySign", paySign);
                            startActivity(intent);
                        }
                    }
                    // Clears every pending message and callback before finishing, so no late
                    // message runs against a finished activity. The screen closes whether payment
                    // succeeded or failed.
                    mHandler.removeCallbacksAndMessages(null);
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * True when a delivery address is on record. The address row then opens the address list
     * instead of the add-address screen.
     */
    private boolean flag = false;
    /**
     * Indices of the default appointment day and slot found by initdata, later updated by the
     * time-picker callback and handed to the popup as its initial selection.
     */
    private int dateSigns = 0;
    private int timeSigns = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any value left in the static flag by an earlier instance, so onResume does not
        // copy an address before this screen has asked for one.
        orderDownActivity = 0;
        setContentView(R.layout.order_down_layout);
        llt_activity = findViewById(R.id.llt_activity);
        llt_take = findViewById(R.id.llt_take);
        tv_deliveryman = findViewById(R.id.tv_deliveryman);
        tv_take = findViewById(R.id.tv_take);
        rlt_map = findViewById(R.id.rlt_map);
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        img_locationnew = findViewById(R.id.img_locationnew);
        img_location = findViewById(R.id.img_location);

        /**隐藏界面上的缩放控制器*/
        mMapView.showZoomControls(false);
        /**隐藏界面上的比例尺*/
        mMapView.showScaleControl(false);
        /**取得地图缩放控制器对象,隐藏缩放按钮*/
        View child = mMapView.getChildAt(1);
        // Child index 1 of the MapView is hidden only when it is an ImageView or ZoomControls, so
        // other layouts of the map view are left untouched.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        // 初始化搜索模块
        mSearch = RoutePlanSearch.newInstance();

        mapRouteUtil = new MapRouteUtil();

        tv_address = findViewById(R.id.tv_address);
        tv_detailed_address = findViewById(R.id.tv_detailed_address);
        tv_distance = findViewById(R.id.tv_distance);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        moreFoodList = findViewById(R.id.order_down_address_total_text);
        moreFoodList.setOnClickListener(this);
        rv_img = findViewById(R.id.rv_img);
        layoutBZ = findViewById(R.id.order_beizhu_layout);
        layoutBZ.setOnClickListener(this);
        layoutAddress = findViewById(R.id.order_down_address_layout);
        totalPrice = findViewById(R.id.order_bottom_total_price);
        order_down_address_title = findViewById(R.id.order_down_address_title);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_is_show = findViewById(R.id.tv_is_show);
        order_down_address_time_text = findViewById(R.id.order_down_address_time_text);
        rlt_wechat = findViewById(R.id.rlt_wechat);
        rlt_alipay = findViewById(R.id.rlt_alipay);
        img_wechat = findViewById(R.id.img_wechat);
        img_alipay = findViewById(R.id.img_alipay);
        order_down_address_beizhu_text = findViewById(R.id.order_down_address_beizhu_text);
        tv_commodity_amount = findViewById(R.id.tv_commodity_amount);
        tv_delivery_fee = findViewById(R.id.tv_delivery_fee);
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
        order_bottom_buy_all = findViewById(R.id.order_bottom_buy_all);
        // Pickup is the starting mode, so its tab gets the taller 45dp height and delivery the
        // 40dp unselected height; the tab handlers in onClick swap these values.
        tv_take.setMinHeight(dip2px(this, 45));
        tv_deliveryman.setMinHeight(dip2px(this, 40));
        tv_deliveryman.setOnClickListener(this);
        tv_take.setOnClickListener(this);
        rlt_map.setOnClickListener(this);
        layoutAddress.setOnClickListener(this);
        titleBarView = (TitleBarView) findViewById(R.id.title_layout);
        titleBarView.setTitle(getResources().getString(R.string.title_down_order));
        titleBarView.setLeftVisible(true);
        titleBarView.setRightVisible(false);
        titleBarView.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        isInputMethodManager();
        // Registration is paired with the unregister in onDestroy; while registered, onEvent
        // receives remark text from the remarks screen.
        EventBus.getDefault().register(this);
        // Cart payload passed by the caller. It is sent unchanged as "comm_info" both when loading
        // the form and when placing the order.
        string = getIntent().getStringExtra("checkOrder");
        tv_name.setVisibility(View.GONE);
        tv_phone.setVisibility(View.GONE);
        // When a shipping address is stored, its coordinates become the route start and the map is
        // centred on them. At this point enLat and enLng are still 0.0, because the pickup point
        // arrives later in initdata.
        if (MyUtil.getShippingAddress(this) != null){
            MyShippingAddress address = MyUtil.getShippingAddress(this);
            stLat = Double.parseDouble(address.addressLatitude);
            stLng = Double.parseDouble(address.addressLongitude);
            mapRouteUtil.initAdress(mSearch, mBaiduMap, stLat, stLng, enLat, enLng);
            centerToMyLocation(stLat, stLng);
        }
        // oType is initialised with the instance, before onCreate runs, so the first load always
        // requests "self_raising".
        initdata(oType);
    }

    /**
     * Current fulfilment type, "self_raising" or "delivery". It is sent as "req_type" when loading
     * and as "order_type" when ordering, and it selects which price rows and address fields apply.
     */
    private String oType = "self_raising";

    /**
     * Each call reloads the whole form for the given type; the tab handlers call it again after
     * switching oType. The loading dialog is dismissed before it is shown, so repeated calls never
     * stack dialogs.
     */
    private void initdata(final String oType) {
        Map<String, String> map = new HashMap<>();
        map.put("comm_info", string);
        map.put("req_type", oType);
        dismissLoadingDialog();
        showLoadingDialog();
        UrlPath.setFillorder(OrderDownActivity.this, map, new UrlPath.BaseDataCallBack<FillOrderBean>() {
            @Override
            public void onSucess(FillOrderBean bean) {
                dismissLoadingDialog();
                // The string check skips a response whose text form is an empty list, leaving the
                // current screen unchanged.
                if (bean != null && !bean.toString().equals("[]")) {
                    // 1、我要送货上门 2、到店自提
                    tv_deliveryman.setText(bean.fillOrderType.delivery);
                    tv_take.setText(bean.fillOrderType.selfRaising);
                    if ("self_raising".equals(oType)) {
                        // Pickup mode shows the first business address by default. Its
                        // businessAddressId becomes the pickup id sent with the order.
                        if (bean.businessAddressList != null && bean.businessAddressList.size() > 0) {
                            businessAddressList = bean.businessAddressList;
                            FillOrderBean.BusinessAddressListBean addressListBean = businessAddressList.get(0);
                            // The position list holds longitude at index 0 and latitude at index
                            // 1. Extra entries are ignored, and a one-element list updates only
                            // the longitude.
                            if (addressListBean.position != null && addressListBean.position.size() > 0) {
                                for (int i = 0; i < addressListBean.position.size(); i++) {
                                    if (i == 0) {
                                        enLng = Double.parseDouble(addressListBean.position.get(i));
                                    }
                                    if (i == 1) {
                                        enLat = Double.parseDouble(addressListBean.position.get(i));
                                    }
                                }
                                mapRouteUtil.initAdress(mSearch, mBaiduMap, stLat, stLng, enLat, enLng);
                                // When route planning reports failure, the map centres on the
                                // pickup point itself and shows the marker image instead of a
                                // route; on success the marker is hidden.
                                mapRouteUtil.setOnRouteResultListener(new MapRouteUtil.OnRouteResultListener() {
                                    @Override
                                    public void OnRouteResultListener(boolean isFlag) {
                                        if (!isFlag) {
                                            centerToMyLocation(enLat, enLng);
                                            img_locationnew.setVisibility(View.VISIBLE);
                                        } else {
                                            img_locationnew.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                            businessAddressId = addressListBean.businessAddressId;
                            tv_address.setText(addressListBean.address);
                            tv_detailed_address.setText(addressListBean.addressDetail);
                            // The distance is always shown in metres here, while a selection from
                            // the map screen switches to "km" from 1000 upward.
                            tv_distance.setText(addressListBean.distance + "m");
                            et_name.setText(bean.userInfo.userName);
                            // The phone field is filled only when MyUtil.isMobile accepts the
                            // profile number, so an invalid number leaves the field as it was.
                            if (MyUtil.isMobile(bean.userInfo.mobile))
                                et_phone.setText(bean.userInfo.mobile);
                        }
                    }
                    // orderType 1 shows the activity block and the time label and picker; 2 hides
                    // them. Any other value leaves their visibility unchanged.
                    if (bean.orderType == 1) {
                        llt_activity.setVisibility(View.VISIBLE);
                        tv_is_show.setVisibility(View.VISIBLE);
                        order_down_address_time_text.setVisibility(View.VISIBLE);
                    } else if (bean.orderType == 2) {
                        llt_activity.setVisibility(View.GONE);
                        tv_is_show.setVisibility(View.GONE);
                        order_down_address_time_text.setVisibility(View.GONE);
                    }
                    // 确认订单结算埋点
                    Map shoppingCartPageClickBuy = new HashMap<>();
                    shoppingCartPageClickBuy.put("isSuccess", "Y");

                    // Buckets the total for analytics by dividing the cent amount by 100 and then
                    // by 5; "moneyCent" carries the raw amount.
                    shoppingCartPageClickBuy.put("rangeTo5Yuan", bean.totalPrice / 100 / 5 + "");
                    shoppingCartPageClickBuy.put("moneyCent", bean.totalPrice);
                    SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(OrderDownActivity.this);
                    shoppingCartPageClickBuy.put("cityCode", preferencesUtil.getCityId());
                    shoppingCartPageClickBuy.put("cityName", preferencesUtil.getCityName());
                    MobclickAgent.onEvent(OrderDownActivity.this, "ShoppingCartPageClickBuy", shoppingCartPageClickBuy);
                    // Stores the response for the buy button, which reads appointTime from it, and
                    // for the product-list screen.
                    fillOrders = bean;
                    date = bean.appointTime; //预约送达时间集合
                    commList = bean.commList;
                    commNum = bean.commNum;
                    // In delivery mode, a non-empty default address fills the address row and
                    // stores its id for ordering. Otherwise the server's placeholder text is
                    // shown, and flag stays false so a tap opens the add-address screen.
                    if ("delivery".equals(oType)) {
                        FillOrderBean.DefaultAddressBean defaultAddress = bean.defaultAddress;
                        if (defaultAddress.address != null && !defaultAddress.address.equals("")) {
                            flag = true;
                            order_down_address_title.setText(defaultAddress.address + defaultAddress.addressDetail);
                            tv_name.setText(defaultAddress.receiver);
                            tv_phone.setText(defaultAddress.mobile);
                            tv_name.setVisibility(View.VISIBLE);
                            tv_phone.setVisibility(View.VISIBLE);
                            addressId = defaultAddress.id;
                        } else {
                            flag = false;
                            order_down_address_title.setText(defaultAddress.defaultDesc);
                            tv_name.setVisibility(View.GONE);
                            tv_phone.setVisibility(View.GONE);
                        }
                    }
                    // Finds the day marked default and, inside it, the slot marked default. If
                    // several match, the last one wins. For example, day index 1 and slot index 2
                    // give dateSigns=1 and timeSigns=2 and a label of the day name plus the slot
                    // name.
                    for (int i = 0; i < date.size(); i++) {
                        if (date.get(i).isDefault == 1) {
                            for (int j = 0; j < date.get(i).appointTimeList.size(); j++) {
                                if (date.get(i).appointTimeList.get(j).isDefault == 1) {
                                    order_down_address_time_text.setText(date.get(i).name + " " + date.get(i).appointTimeList.get(j).name);
                                    dateSigns = i;
                                    timeSigns = j;
                                }
                            }
                        }
                    }
                    // Collects one thumbnail URL per product for the horizontal image strip.
                    List<String> data = new ArrayList<String>();
                    for (int i = 0; i < bean.commList.size(); i++) {
                        data.add(bean.commList.get(i).listImg);
                    }
                    LinearLayoutManager manager = new LinearLayoutManager(OrderDownActivity.this);
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rv_img.setLayoutManager(manager);
                    ItemListRecyclerAdapter adapter = new ItemListRecyclerAdapter(OrderDownActivity.this, R.layout.item_list_item_recycler_img, data);
                    rv_img.setAdapter(adapter);
                    // commNum comes from the server, so the "共N件" count can differ from the number
                    // of thumbnails.
                    moreFoodList.setText("共" + bean.commNum + "件");
                    moreFoodList.setSingleLine();
                    productList(bean.priceInfo);
                    // The delivery-inclusive price arrives in cents and is shown in yuan, so 2590
                    // becomes "25.9".
                    totalPrice.setText(Html.fromHtml(getString(R.string.down_order_price_in, bean.addDeliveryPrice / 100.0 + "")));
                }
            }

            @Override
            public void onFail(String error) {
                // A failed load is still sent to analytics, marked "N", and the reload button on
                // the empty layout retries with the same oType.
                Map<String, String> shoppingCartPageClickBuy = new HashMap<>();
                shoppingCartPageClickBuy.put("isSuccess", "N");
                SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(OrderDownActivity.this);
                shoppingCartPageClickBuy.put("cityCode", preferencesUtil.getCityId());
                shoppingCartPageClickBuy.put("cityName", preferencesUtil.getCityName());
                MobclickAgent.onEvent(OrderDownActivity.this, "ShoppingCartPageClickBuy", shoppingCartPageClickBuy);
                showEmptLayout((ViewGroup) findViewById(R.id.root_layout), new OnReload() {
                    @Override
                    public void onReload() {
                        initdata(oType);
                    }
                });
                dismissLoadingDialog();
                MyUtil.setToast(OrderDownActivity.this, getResources().getString(R.string.net_no));
            }
        });
        // Sets the starting icon from paySign. Because initdata runs again on every tab switch,
        // this runs each time as well, but only the WeChat branch can apply while paySign is "2".
        if (paySign.equals(String.valueOf(2))) {
            img_wechat.setBackgroundResource(R.mipmap.order_select_img);
        } else {
            img_alipay.setBackgroundResource(R.mipmap.order_select_img);
        }
        // Listeners are set up only after the first load is requested, so the time, payment and
        // buy controls respond only from then on; repeated calls just replace the same listener.
        order_down_address_time_text.setOnClickListener(this);
        rlt_wechat.setOnClickListener(this);
        rlt_alipay.setOnClickListener(this);
        order_bottom_buy_all.setOnClickListener(this);
    }

    // 价格清单
    private void productList(List<FillOrderBean.PriceInfoBean> priceInfo) {
        // Price rows are matched by position in the list, not by name. Index 0 is the first row, 1
        // a discount shown in red with a minus sign, 2 a delivery-only fee, 3 a pickup-only fee,
        // and 4 a red total. Values are cents, so 1250 shows "¥12.5"; entries past index 4 are
        // ignored.
        if (priceInfo != null && priceInfo.size() > 0) {
            for (int i = 0; i < priceInfo.size(); i++) {
                double intString = priceInfo.get(i).value;
                String totalPrice = "¥" + intString / 100.0;
                switch (i) {
                    case 0:
                        tv_number.setText(priceInfo.get(i).name);
                        tv_number2.setText(totalPrice);
                        break;
                    case 1:
                        tv_price.setText(priceInfo.get(i).name);
                        tv_price2.setText("-" + totalPrice);
                        tv_price2.setTextColor(getResources().getColor(R.color.details_red));
                        break;
                    case 2: // 仅送货上门时显示
                        // Reads the oType field, not the type initdata was called with; both match
                        // because the tab handlers update the field before calling initdata.
                        if ("delivery".equals(oType)) {
                            tv_pay.setVisibility(View.VISIBLE);
                            tv_pay2.setVisibility(View.VISIBLE);
                            tv_pay.setText(priceInfo.get(i).name);
                            tv_pay2.setText(totalPrice);
                        } else {
                            tv_pay.setVisibility(View.GONE);
                            tv_pay2.setVisibility(View.GONE);
                        }
                        break;
                    case 3: // 送货上门时隐藏
                        if ("delivery".equals(oType)) {
                            tv_packing_fee.setVisibility(View.GONE);
                            tv_packing_fee2.setVisibility(View.GONE);
                        } else {
                            tv_packing_fee.setVisibility(View.VISIBLE);
                            tv_packing_fee2.setVisibility(View.VISIBLE);
                            tv_packing_fee.setText(priceInfo.get(i).name);
                            tv_packing_fee2.setText(totalPrice);
                        }
                        break;
                    case 4:
                        tv_show.setText(priceInfo.get(i).name);
                        tv_show2.setText(totalPrice);
                        tv_show2.setTextColor(getResources().getColor(R.color.details_red));
                        break;

                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map view follows the activity's pause and resume so it can stop and restart its
        // rendering.
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Runs on every resume, including the first. The address is copied only while the static
        // flag is 1. A zero id keeps the previous addressId, but flag still becomes true.
        if (orderDownActivity == 1) {
            if (MyUtil.getShippingAddress(this) != null) {
                MyShippingAddress address = MyUtil.getShippingAddress(this);
                order_down_address_title.setText(address.address + address.detail);
                tv_name.setText(address.name);
                tv_phone.setText(address.mobile);
                tv_name.setVisibility(View.VISIBLE);
                tv_phone.setVisibility(View.VISIBLE);
                if (address.id != 0) {
                    addressId = address.id;
                }
                flag = true;
            }
        }
    }

    /**
     * Delivered on the main thread. Only events with sign "1" are treated as remark text, and that
     * text is later sent as "remark".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeEveantBean event) {
        if ("1".equals(event.getSign())) {
            order_down_address_beizhu_text.setText(event.getMessenger());
        }
    }

    /**
     * Zero means no address chosen. The buy button rejects delivery when addressId is 0 and pickup
     * when businessAddressId is 0 or below.
     */
    private int businessAddressId, addressId;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlt_map: // 获取路线
                // Without coarse location permission, MyUtil.setIntent is called and a toast asks
                // the user to enable it; the route screen opens only with permission and a loaded
                // list of pickup points.
                if (ActivityCompat.checkSelfPermission(OrderDownActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    if (businessAddressList != null && businessAddressList.size() > 0) {
                        Intent intent = new Intent(OrderDownActivity.this, MapRouteActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mapRouteData", (Serializable) businessAddressList);
                        intent.putExtras(bundle);
                        intent.putExtra("position", position);
                        // The reply is matched in onActivityResult by result code 10 only; request
                        // code 1 is not checked there.
                        startActivityForResult(intent, 1);
                    }

                } else {
                    MyUtil.setIntent(OrderDownActivity.this);
                    ToastUtil.showToastNoRepeat("请您先手动开启定位权限");
                }
                break;
            case R.id.order_beizhu_layout: // 订单留言
                startActivity(new Intent(this, FillRemarksActivity.class));
                break;
            case R.id.order_down_address_time_text: // 选择时间
                if (date == null || date.size() == 0) {
                    return;
                }
                // The popup starts at the stored day and slot indices, and its callback saves the
                // user's new choice back into dateSigns and timeSigns.
                MyUtil.setPopupWindow(this, order_down_address_time_text, date, "downorder", null, dateSigns, timeSigns, "OrderDown");
                MyUtil.setOnClick(new MyUtil.OnClickDateAndTime() {
                    @Override
                    public void onClickDateAndTime(int d, int t, String name) {
                        dateSigns = d;
                        timeSigns = t;
                    }
                });
                MobclickAgent.onEvent(OrderDownActivity.this, "PlaceAnOrderPageChangeRect");
                break;
            case R.id.order_down_address_layout: // 填写详细地址
                // The choice between the address list and the add-address screen depends on flag,
                // which initdata and onResume set.
                if (flag) {
                    MyUtil.setIntent(this, MyShippingAddressActivity.class, "fill_order");
                } else {
                    MyUtil.setIntent(this, AddAddressActivity.class);
                }
                MobclickAgent.onEvent(OrderDownActivity.this, "PlaceAnOrderPageSelectLocation");
                break;
            case R.id.order_down_address_total_text: // 商品清单
                // Opens the product list only when products exist; the list is passed as a
                // Serializable in the bundle along with the count.
                if (commList != null && commNum > 0 && !commList.toString().equals("[]")) {
                    Intent intent = new Intent(this, ListCommodityActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", (Serializable) commList);
                    intent.putExtras(bundle);
                    intent.putExtra("commNum", commNum);
                    startActivity(intent);
                }
                break;
            case R.id.order_bottom_buy_all: // 立即购买
            // Without loaded form data or appointment times the order cannot be built, so a toast
            // is shown and nothing is sent.
            if (fillOrders == null || fillOrders.appointTime == null){
                ToastUtil.showToastNoRepeat("配送时间空");
                return;
            }
                // The day and slot shown: the default from initdata or the one confirmed in the popup.
                int dates = fillOrders.appointTime.get(dateSigns).value;    //预约送达时间集合
                DateAndTimeBean.AppointTimeBean.AppointTimeList timeList = fillOrders.appointTime.get(dateSigns).appointTimeList.get(timeSigns);
                Map<String, String> map = new HashMap<>();
                map.put("comm_info", string);
                map.put("order_type", oType);
                // Each mode validates its own fields in order and stops at the first missing one.
                // Delivery needs an address id. Pickup needs a name, a phone number accepted by
                // MyUtil.isMobile, and a pickup point id.
                if ("delivery".equals(oType)) {
                    if (addressId == 0) { // 收货地址
                        ToastUtil.showToastNoRepeat("请完善您的收货地址");
                        return;
                    }
                    map.put("address_id", String.valueOf(addressId));
                } else if ("self_raising".equals(oType)) {
                    if (TextUtils.isEmpty(et_name.getText().toString())) {
                        MyUtil.setSuccessToast(this, "请填写您的姓名");
                        return;
                    }
                    map.put("user_name", et_name.getText().toString());   //  收货人
                    if (!MyUtil.isMobile(et_phone.getText().toString())) {
                        MyUtil.setSuccessToast(this, "请填写您的手机号");
                        return;
                    }
                    map.put("mobile", et_phone.getText().toString()); //  收货电话
                    if (businessAddressId <= 0) {
                        MyUtil.setSuccessToast(this, "请选择您的自提点地址");
                        return;
                    }
                    map.put("business_address_id", String.valueOf(businessAddressId));
                }
                map.put("pay_method", paySign);
                map.put("remark", order_down_address_beizhu_text.getText().toString());  //备注
                // The slot bounds are offsets added to the day's base value, so day value 1000
                // with start 3600 and end 7200 sends 4600 and 8200.
                map.put("appoint_time_start", String.valueOf(dates + timeList.start)); //配送起始时间
                map.put("appoint_time_end", String.valueOf(dates + timeList.end)); //配送截止时间
                // The request goes to the endpoint that matches paySign; a value other than "1" or
                // "2" sends nothing.
                if (paySign != null && paySign.equals(String.valueOf(2))) {
                    UrlPath.setWeChat(OrderDownActivity.this, map, new UrlPath.BaseDataCallBack<WeChatBean>() {
                        @Override
                        public void onSucess(WeChatBean bean) {
                            if (bean != null) {
                                Map<String, String> shoppingCartPageClickBuy = new HashMap<>();
                                shoppingCartPageClickBuy.put("paytype", "wechat");
                                shoppingCartPageClickBuy.put("isSuccess", "Y");
                                MobclickAgent.onEvent(OrderDownActivity.this, "PlaceAnOrderPageClickOrder", shoppingCartPageClickBuy);
                                WeChatBean.PayInterInfoBean infoBean = bean.payInterInfo;
                                // The WeChat client is started with the server-signed parameters,
                                // and then WXPayEntryActivity takes over with this order's number.
                                // This screen finishes immediately instead of waiting for a result
                                // through mHandler.
                                if (infoBean != null && !infoBean.equals("")) {
                                    WXPayUtils.setWeChat(OrderDownActivity.this,
                                            infoBean.appId,
                                            infoBean.partnerId,
                                            infoBean.prepayId,
                                            infoBean.packageValue,
                                            infoBean.noncestr,
                                            infoBean.timestamp,
                                            infoBean.sign);
                                    Intent intent = new Intent(OrderDownActivity.this, WXPayEntryActivity.class);
                                    intent.putExtra("orderNo", bean.orderNo);
                                    intent.putExtra("paySign", paySign);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onFail(String error) {
                            Map<String, String> shoppingCartPageClickBuy = new HashMap<>();
                            shoppingCartPageClickBuy.put("paytype", "wechat");
                            shoppingCartPageClickBuy.put("isSuccess", "N");
                            MobclickAgent.onEvent(OrderDownActivity.this, "PlaceAnOrderPageClickOrder", shoppingCartPageClickBuy);
                            Toast.makeText(OrderDownActivity.this, error, Toast.LENGTH_LONG).show();
                        }
                    });

                } else if (paySign != null && paySign.equals(String.valueOf(1))) {
                    UrlPath.setAlipay(OrderDownActivity.this, map, new UrlPath.BaseDataCallBack<AlipayBean>() {
                        @Override
                        public void onSucess(AlipayBean bean) {
                            if (bean != null) {
                                // Saved in the field so the handler can pass it on to the paid or
                                // failed result screen after the SDK returns.
                                orderNo = bean.orderNo;
                                String payInterInfo = bean.payInterInfo;
                                if (payInterInfo != null && !payInterInfo.equals("")) {
                                    /**获取支付宝订单号**/
                                    Map<String, String> shoppingCartPageClickBuy = new HashMap<>();
                                    shoppingCartPageClickBuy.put("paytype", "alipay");
                                    shoppingCartPageClickBuy.put("isSuccess", "Y");
                                    MobclickAgent.onEvent(OrderDownActivity.this, "PlaceAnOrderPageClickOrder", shoppingCartPageClickBuy);
                                    // payV2 blocks until the Alipay flow ends, so it runs on a new
                                    // thread; its result map is sent to mHandler under
                                    // SDK_PAY_FLAG for handling on the main thread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(OrderDownActivity.this);
                                            Map<String, String> result = alipay.payV2(payInterInfo, true);
                                            Message msg = new Message();
                                            msg.what = SDK_PAY_FLAG;
                                            msg.obj = result;
                                            mHandler.sendMessage(msg);
                                        }
                                    }).start();
                                }
                            }
                        }

                        @Override
                        public void onFail(String error) {
                            Map<String, String> shoppingCartPageClickBuy = new HashMap<>();
                            shoppingCartPageClickBuy.put("paytype", "alipay");
                            shoppingCartPageClickBuy.put("isSuccess", "N");
                            MobclickAgent.onEvent(OrderDownActivity.this, "PlaceAnOrderPageClickOrder", shoppingCartPageClickBuy);
                            Toast.makeText(OrderDownActivity.this, error, Toast.LENGTH_LONG).show();
                        }
                    });
                }
                break;
            case R.id.rlt_wechat: //微信
                Map<String, String> shoppingCartPageClickBuy = new HashMap<>();
                shoppingCartPageClickBuy.put("type", "wechat");
                MobclickAgent.onEvent(OrderDownActivity.this, "PlaceAnOrderPageChangePayType", shoppingCartPageClickBuy);
                // Switching payment only changes paySign and the two icons; nothing is sent until
                // the buy button is pressed.
                paySign = String.valueOf(2);
                img_wechat.setBackgroundResource(R.mipmap.order_select_img);
                img_alipay.setBackgroundResource(R.mipmap.order_unslect_img);
                break;
            case R.id.rlt_alipay: //支付宝
                Map<String, String> shoppingCartPageClickBuy1 = new HashMap<>();
                shoppingCartPageClickBuy1.put("type", "zhifubao");
                MobclickAgent.onEvent(OrderDownActivity.this, "PlaceAnOrderPageChangePayType", shoppingCartPageClickBuy1);
                paySign = String.valueOf(1);
                img_wechat.setBackgroundResource(R.mipmap.order_unslect_img);
                img_alipay.setBackgroundResource(R.mipmap.order_select_img);
                break;
            case R.id.tv_deliveryman: // 送货上门
                // The chosen tab gets the 45dp height and highlight colour, and the other tab
                // returns to 40dp. Delivery shows the address row, hides the pickup fields and
                // reloads the form as "delivery".
                tv_deliveryman.setMinHeight(dip2px(this, 45));
                tv_deliveryman.setTextColor(getResources().getColor(R.color.global_btn_lv));
                tv_deliveryman.setBackgroundResource(R.drawable.order_details_list_background_shape);
                tv_take.setMinHeight(dip2px(this, 40));
                tv_take.setTextColor(getResources().getColor(R.color.color_66));
                tv_take.setBackgroundResource(R.drawable.order_details_list_background_shape2);
                layoutAddress.setVisibility(View.VISIBLE);
                llt_take.setVisibility(View.GONE);
                tv_is_show.setText("预约送达时间");
                oType = "delivery";
                initdata(oType);
                break;
            case R.id.tv_take: // 到店自提
                tv_take.setMinHeight(dip2px(this, 45));
                tv_take.setTextColor(getResources().getColor(R.color.global_btn_lv));
                tv_take.setBackgroundResource(R.drawable.order_details_list_background_shape);
                tv_deliveryman.setMinHeight(dip2px(this, 40));
                tv_deliveryman.setTextColor(getResources().getColor(R.color.color_66));
                tv_deliveryman.setBackgroundResource(R.drawable.order_details_list_background_shape2);
                layoutAddress.setVisibility(View.GONE);
                llt_take.setVisibility(View.VISIBLE);
                tv_is_show.setText("自提时间");
                oType = "self_raising";
                // Pickup mode locks every map gesture. The delivery branch does not turn them back
                // on.
                mBaiduMap.getUiSettings().setAllGesturesEnabled(false);
                initdata(oType);
                break;
        }
    }

    //隐藏键盘
    private void isInputMethodManager() {
        // Hides any soft keyboard attached to the window when the screen opens.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 10) {
            // Expects "position" as a string extra, so data must be present and hold an integer
            // string whenever result code 10 is returned.
            position = Integer.parseInt(data.getStringExtra("position"));
            if (businessAddressList == null || businessAddressList.size() <= 0) {
                return;
            }
            // The loop acts only when position lies between 0 and size-1; any other index leaves
            // the current pickup point unchanged.
            for (int i = 0; i < businessAddressList.size(); i++) {
                if (i == position) {
                    FillOrderBean.BusinessAddressListBean addressListBean = businessAddressList.get(position);
                    businessAddressId = addressListBean.businessAddressId;
                    if (addressListBean.position != null && addressListBean.position.size() > 0) {
                        for (int j = 0; j < addressListBean.position.size(); j++) {
                            if (j == 0) {
                                enLng = Double.parseDouble(addressListBean.position.get(j));
                            }
                            if (j == 1) {
                                enLat = Double.parseDouble(addressListBean.position.get(j));
                            }
                        }
                    }
                    // Zooms out to level 15 before redrawing the route from the stored start point
                    // to the newly chosen pickup point.
                    MapStatusUpdate zoomTo = MapStatusUpdateFactory.zoomTo(15.0f);
                    mBaiduMap.setMapStatus(zoomTo);
                    mapRouteUtil.initAdress(mSearch, mBaiduMap, stLat, stLng, enLat, enLng);
                    tv_address.setText(addressListBean.address);
                    tv_detailed_address.setText(addressListBean.addressDetail);
                    String distance = null;
                    // Distances of 1000 or more are divided by 1000 and labelled "km"; 800 shows
                    // as "800m". A negative distance leaves the text null.
                    if (addressListBean.distance >= 1000) {
                        distance = (addressListBean.distance / 1000) + "km";
                    } else if (addressListBean.distance >= 0) {
                        distance = addressListBean.distance + "m";
                    }
                    tv_distance.setText(distance);
                    return;
                }

            }
        }
    }

    //将地图中心移到指定坐标
    private void centerToMyLocation(double latitudes, double longitudes) {
        // Removes existing overlays and markers first. It then sets zoom 18 at once and animates
        // the centre to the given point, so the move happens at the final zoom.
        mBaiduMap.clear();
        // 先设置缩放级别，再以动画方式将地图中心移到指定坐标
        MapStatusUpdate zoomTo = MapStatusUpdateFactory.zoomTo(18.0f);
        mBaiduMap.setMapStatus(zoomTo);
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(new LatLng(latitudes, longitudes));
        mBaiduMap.animateMapStatus(status);
    }

    /**
     * Assigned in onCreate before any map call. onDestroy sets mMapView back to null after
     * destroying it.
     */
    private MapView mMapView = null;
    private RoutePlanSearch mSearch = null;    // 搜索模块，也可去掉地图模块独立使用
    private BaiduMap mBaiduMap = null;
    /**
     * dip转px
     *
     * @param context
     * @param dipValue
     * @return
     */
    public static int dip2px(Context context, float dipValue) {
        // Converts using screen density, with 0.5 added so the cast rounds to the nearest pixel.
        // For example, 45dp at density 1.5 gives 67.5 + 0.5 = 68px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus to match onCreate, destroys the route search and disables and
        // clears the map layer. The map view is destroyed last so its lifecycle ends after its
        // users are released.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mapRouteUtil != null) {
            mapRouteUtil = null;
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap.clear();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
    }
}

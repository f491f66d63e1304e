/*
 * Drives a single-item checkout screen. It loads an order preview for the item passed in the
 * "checkOrder" extra, shows the delivery address, price breakdown and quantity, then places the
 * order and hands off to WeChat Pay or Alipay. initdata fetches the preview and stores it in
 * fillOrders, which markSale later reads for the item id whenever the quantity or address changes.
 * State shared across callbacks includes addressId, paySign ("2" for WeChat, "1" for Alipay),
 * publicNum and the remark text delivered through an EventBus event. Alipay results come back from
 * a worker thread through mHandler, which opens a result screen and finishes the activity.
 */
package com.garmevan.fresh.ui.order.downorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.SaleMarkBean;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.adapter.FillOrderBean;
import com.garmevan.fresh.ui.home.address.activity.AddAddressActivity;
import com.garmevan.fresh.ui.home.address.activity.FillRemarksActivity;
import com.garmevan.fresh.ui.home.address.activity.ListCommodityActivity;
import com.garmevan.fresh.ui.home.address.activity.MyShippingAddressActivity;
import com.garmevan.fresh.ui.home.address.activity.PaidResultsActivity;
import com.garmevan.fresh.ui.home.address.activity.PaymentResultsActivity;
import com.garmevan.fresh.ui.home.address.addressBean.AlipayBean;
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
 * Takes its own clicks through one switch in onClick; each view id handled there must be
 * registered with setOnClickListener(this) to reach it.
 */
public class OrderDownSaleActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout layoutAddress, layoutBZ;
    private TitleBarView titleBarView;
    private TextView totalPrice,order_down_address_title,tv_name,tv_phone;
    /**
     * Selected payment method as a string: "2" means WeChat and "1" Alipay. The checkout request
     * sends it as pay_method, and the result screens receive it as paySign.
     */
    private String paySign= String.valueOf(2);
    private RelativeLayout rlt_wechat,rlt_alipay,rlt_order_down_address_total;
    private ImageView img_wechat,img_alipay;
    /**
     * Raw item info from the "checkOrder" extra, sent unchanged as comm_info both when loading the
     * preview and when placing the order.
     */
    private String string;
    private ArrayList<String> dates = new ArrayList<>();
    private ArrayList<String> times = new ArrayList<>();
    private TextView order_down_address_beizhu_text;
    /**
     * True once a usable address is shown; decides whether tapping the address row opens the saved
     * address list or the add-address form.
     */
    private boolean flag=false;
    private TextView tv_commodity_amount,tv_discont_amount,tv_delivery_fee,order_bottom_buy_all;
    private List<FillOrderBean.CommListBean> commList;
    /**
     * Item count from the preview; the item list page opens only when it is above zero.
     */
    private int commNum;
    /**
     * Id of the chosen delivery address. 0 means none, which blocks checkout; markSale sends it as
     * is, so it can carry "0".
     */
    private int addressId;
    private int dateSigns=0,timeSigns=0;
    LinearLayout foodScrollView;
    private ImageView foodImage;
    private TextView tv_food_name,tv_food_price,numText;
    private ImageView addImage,delImage;
    /**
     * Last quantity picked with the plus or minus buttons, held at 10 at most; onResume resends it
     * to reprice when the address changes.
     */
    private int publicNum=1;
    /**
     * Preview from the last successful load. markSale reads its first item's commId, so it must be
     * set before any quantity or address change is priced.
     */
    private FillOrderBean fillOrders;
    /**
     * Set only from the Alipay order response and read later by mHandler to open a result screen.
     */
    private String orderNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_down_sale_layout);
        // Clears the shared flag that onResume checks, so the first resume after creation keeps
        // the server's default address instead of an older pick; this activity never sets it to 1
        // itself.
        OrderDownActivity.orderDownActivity=0;
        layoutBZ= findViewById(R.id.order_beizhu_layout);
        layoutBZ.setOnClickListener(this);
        layoutAddress = findViewById(R.id.order_down_address_layout);
        totalPrice = findViewById(R.id.order_bottom_total_price);
        order_down_address_title = findViewById(R.id.order_down_address_title);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        rlt_wechat = findViewById(R.id.rlt_wechat);
        rlt_alipay = findViewById(R.id.rlt_alipay);
        img_wechat = findViewById(R.id.img_wechat);
        img_alipay = findViewById(R.id.img_alipay);

        order_down_address_beizhu_text=findViewById(R.id.order_down_address_beizhu_text);
        tv_commodity_amount=findViewById(R.id.tv_commodity_amount);
        tv_discont_amount=findViewById(R.id.tv_discont_amount);
        tv_delivery_fee=findViewById(R.id.tv_delivery_fee);
        order_bottom_buy_all=findViewById(R.id.order_bottom_buy_all);


        layoutAddress.setOnClickListener(this);
        titleBarView = findViewById(R.id.title_layout);
        titleBarView.setTitle(getResources().getString(R.string.title_down_order));
        titleBarView.setLeftVisible(true);
        titleBarView.setRightVisible(false);
        // The back arrow only closes the screen; no order is placed.
        titleBarView.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        foodImage=findViewById(R.id.img_vegetables);
        tv_food_name=findViewById(R.id.tv_vegetable_name);
        tv_food_price=findViewById(R.id.tv_price);
        addImage=findViewById(R.id.order_add_imgeview);
        delImage=findViewById(R.id.order_del_imgeview);
        numText=findViewById(R.id.order_num_textview);

        // Quantity buttons route through onClick, which reprices through markSale.
        addImage.setOnClickListener(this);
        delImage.setOnClickListener(this);

        // Registered here and unregistered in onDestroy, so onEvent receives remarks for the whole
        // life of the screen.
        EventBus.getDefault().register(this);


        // 0 means no address_id is sent, leaving the choice of default address to the server.
        initdata(0);

    }

    /**
     * Loads the order preview and fills the address, item and price views; i is an address id
     * added to the request only when positive. Each run also sets the initial payment icon and
     * registers the payment and buy listeners.
     */
    private void initdata(int i) {
        string=getIntent().getStringExtra("checkOrder");

        // Name and phone stay hidden until a real address arrives, so a failed or empty load never
        // shows old contact data.
        tv_name.setVisibility(View.GONE);
        tv_phone.setVisibility(View.GONE);
        Map<String,String> map=new HashMap<>();
        map.put("comm_info",string);
        if(i>0){
            map.put("address_id",String.valueOf(i));
        }
        showLoadingDialog();
        UrlPath.setFillorder(this, map, new UrlPath.BaseDataCallBack<FillOrderBean>() {
            @Override
            public void onSucess(FillOrderBean fillOrderBean) {
                dismissLoadingDialog();
                // A null body, or one whose text form is "[]", counts as empty and leaves the
                // views as they were, though the loading dialog is already dismissed.
                if(fillOrderBean!=null&&!fillOrderBean.toString().equals("[]")) {
                    Map map=new HashMap<>();
                    map.put("isSuccess","Y");
                    // Analytics values: the total in cents divided by 100 and then by 5, the raw
                    // cents, and the city id and name from shared preferences.
                    map.put("rangeTo5Yuan",(fillOrderBean.totalPrice/100/5)+"");
                    map.put("moneyCent",fillOrderBean.totalPrice);
                    SharedPreferencesUtil sharedPreferencesUtil=new SharedPreferencesUtil(OrderDownSaleActivity.this);
                    map.put("cityCode",sharedPreferencesUtil.getCityId());
                    map.put("cityName", sharedPreferencesUtil.getCityName());
                    MobclickAgent.onEvent(OrderDownSaleActivity.this,"ShoppingCartPageClickBuy",map);
                    fillOrders=fillOrderBean;
                    dates.clear();
                    times.clear();
                    commList = fillOrderBean.commList;
                    commNum=fillOrderBean.commNum;
                    FillOrderBean.DefaultAddressBean defaultAddress = fillOrderBean.defaultAddress;
                    // No street address means no usable default. The server's hint text is shown,
                    // flag stays false and addressId is left unchanged, so checkout stays blocked
                    // until an address is picked.
                    if (defaultAddress.address == null || defaultAddress.address.equals("")) {
                        flag = false;
                        order_down_address_title.setText(defaultAddress.defaultDesc);
                        tv_name.setVisibility(View.GONE);
                        tv_phone.setVisibility(View.GONE);
                    } else {
                        flag = true;
                        String title;
                        // The province is left out when its name equals the city's, so the name is
                        // not shown twice; the parts are joined without separators.
                        if (defaultAddress.provinceName.equals(defaultAddress.cityName)) {
                            title = defaultAddress.cityName + defaultAddress.districtName + defaultAddress.address + defaultAddress.addressDetail;
                        }else{
                            title = defaultAddress.provinceName+defaultAddress.cityName + defaultAddress.districtName + defaultAddress.address + defaultAddress.addressDetail;
                        }
                        order_down_address_title.setText(title);
                        tv_name.setText(defaultAddress.receiver);
                        tv_phone.setText(defaultAddress.mobile);
                        tv_name.setVisibility(View.VISIBLE);
                        tv_phone.setVisibility(View.VISIBLE);
                        addressId = defaultAddress.id;
                    }
                    // Only the first item is shown, matching markSale, which prices only
                    // commList.get(0). Prices arrive in cents, so an originPrice of 1250 displays
                    // as 单价:¥12.5.
                    if(fillOrderBean.commList!=null&&fillOrderBean.commList.size()>0){
                        tv_food_name.setText(fillOrderBean.commList.get(0).title);
                        tv_food_price.setText("单价:¥"+Double.valueOf(fillOrderBean.commList.get(0).originPrice) /100);
                        Glide.with(OrderDownSaleActivity.this).load(fillOrderBean.commList.get(0).listImg).apply(MyUtil.mOptions).into(foodImage);
                        delImage.setImageResource(R.mipmap.image_subtract_activity_commodity);
                        numText.setText(fillOrderBean.commList.get(0).amount+"");
                    }
                    // priceInfo is read by position: index 0 is the goods total, 1 the discount
                    // shown with a minus sign, and 2 the delivery fee. With fewer than three
                    // entries these views keep their old text.
                    if(fillOrderBean.priceInfo!=null&&fillOrderBean.priceInfo.size()>2) {
                        tv_commodity_amount.setText("¥" + Double.valueOf(fillOrderBean.priceInfo.get(0).value) / 100);
                        tv_discont_amount.setText("-¥" + Double.valueOf(fillOrderBean.priceInfo.get(1).value) / 100);
                        tv_delivery_fee.setText("¥" + Double.valueOf(fillOrderBean.priceInfo.get(2).value) / 100);
                    }

                    // The bottom total uses addDeliveryPrice in cents divided by 100, inserted
                    // into an HTML string resource.
                    totalPrice.setText(Html.fromHtml(getString(R.string.down_order_price_in,""+(Double.valueOf(fillOrderBean.addDeliveryPrice)/100))));

                }
            }

            @Override
            public void onFail(String msg) {
                Map<String,String> map=new HashMap<>();
                map.put("isSuccess","N");
                SharedPreferencesUtil sharedPreferencesUtil=new SharedPreferencesUtil(OrderDownSaleActivity.this);
                map.put("cityCode",sharedPreferencesUtil.getCityId());
                map.put("cityName", sharedPreferencesUtil.getCityName());
                MobclickAgent.onEvent(OrderDownSaleActivity.this,"ShoppingCartPageClickBuy",map);
                showEmptLayout((ViewGroup) findViewById(R.id.root_layout), new OnReload() {
                    @Override
                    public void onReload() {
                        initdata(0);
                    }
                });
                dismissLoadingDialog();
                MyUtil.setToast(OrderDownSaleActivity.this, getResources().getString(R.string.net_no));
            }
        });

        // Runs as soon as the request is queued, not when it returns; with the default paySign of
        // "2" the WeChat icon is marked selected.
        if(paySign.equals("2")){
            img_wechat.setBackgroundResource(R.mipmap.order_select_img);
        }else{
            img_alipay.setBackgroundResource(R.mipmap.order_select_img);
        }

        rlt_wechat.setOnClickListener(this);
        rlt_alipay.setOnClickListener(this);

        order_bottom_buy_all.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(OrderDownActivity.orderDownActivity==1){
            if(MyUtil.getShippingAddress(this)!=null) {
                MyShippingAddress address = MyUtil.getShippingAddress(this);
                String title;
                if(address.provinceName.equals(address.cityName)){
                    title = address.cityName + address.districtName ;
                }else{
                    title=address.provinceName+address.cityName + address.districtName ;
                }
                // Street address and detail follow the region, matching the layout built for the
                // default address in initdata.
                order_down_address_title.setText(title+address.address + address.detail);
                tv_name.setText(address.name);
                tv_phone.setText(address.mobile);
                tv_name.setVisibility(View.VISIBLE);
                tv_phone.setVisibility(View.VISIBLE);
                // An id of 0 still updates the text and sets flag, but leaves addressId as it was
                // and skips repricing.
                if(address.id!=0) {
                    addressId = address.id;
                    markSale(publicNum);
                }
                flag=true;
            }
        }
    }
    /**
     * Delivered on the main thread. Only events whose sign is "1" carry remark text, which is
     * later sent as remark when the order is placed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeEveantBean event) {
        if("1".equals(event.getSign())) {
            order_down_address_beizhu_text.setText(event.getMessenger());
        }
    }

    @Override
    public void onClick(View view) {
        // Handles every tap on the screen by view id; the buy branch builds the order request and
        // picks the payment flow from paySign.
        switch (view.getId()) {
            case R.id.order_down_address_layout:
                if (flag) {
                    MyUtil.setIntent(OrderDownSaleActivity.this, MyShippingAddressActivity.class, "fill_order");
                } else {
                    MyUtil.setIntent(OrderDownSaleActivity.this, AddAddressActivity.class);
                }
                MobclickAgent.onEvent(this,"PlaceAnOrderPageSelectLocation");
                break;
            case R.id.order_beizhu_layout:
                Intent intent=new Intent(this, FillRemarksActivity.class);
                startActivity(intent);
                break;
            case R.id.order_down_address_total_text:
                // Opens the full item list only when the preview has items. commList is passed as
                // Serializable, so the cast throws unless its concrete list type implements
                // Serializable.
                if (commList!=null&&commNum>0&&!commList.toString().equals("[]")){
                    Intent intent1=new Intent(this, ListCommodityActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("data", (Serializable) commList);
                    intent1.putExtras(bundle);
                    intent1.putExtra("commNum",commNum);
                    startActivity(intent1);
                }
                break;
            case R.id.order_bottom_buy_all:
                Map<String,String> map=new HashMap<>();
                map.put("comm_info",string);
                // Checkout needs an address: with addressId 0 a toast appears and the method
                // returns before any request.
                if(addressId!=0) {
                    map.put("address_id", String.valueOf(addressId));
                }else{
                    ToastUtil.showToastNoRepeat("请完善您的收货地址");
                    return;
                }
                // The quantity is read from the text view, which markSale last set from the
                // server's reply.
                map.put("boom_comm_amount", numText.getText().toString());
                map.put("address_id",String.valueOf(addressId));
                map.put("pay_method",paySign);
                map.put("remark",order_down_address_beizhu_text.getText().toString());
                // paySign picks the flow; with any value other than "1" or "2" nothing is sent.
                if(paySign!=null&&paySign.equals(String.valueOf(2))) {
                    UrlPath.setWeChat(OrderDownSaleActivity.this, map, new UrlPath.BaseDataCallBack<WeChatBean>() {
                        @Override
                        public void onSucess(WeChatBean weChatBean) {
                            if (weChatBean != null) {
                                Map<String,String> map=new HashMap<>();
                                map.put("paytype","wechat");
                                map.put("isSuccess","Y");
                                MobclickAgent.onEvent(OrderDownSaleActivity.this,"PlaceAnOrderPageClickOrder",map);
                                WeChatBean.PayInterInfoBean payInterInfo = weChatBean.payInterInfo;
                                if (payInterInfo != null && !payInterInfo.equals("")) {
                                    // Hands the signed parameters to the WeChat helper, then opens
                                    // WXPayEntryActivity with the order number and closes this
                                    // screen. A null payInterInfo leaves the screen open with no
                                    // message.
                                    WXPayUtils.setWeChat(OrderDownSaleActivity.this, payInterInfo.appId, payInterInfo.partnerId, payInterInfo.prepayId, payInterInfo.packageValue, payInterInfo.noncestr, payInterInfo.timestamp, payInterInfo.sign);
                                    Intent intent = new Intent(OrderDownSaleActivity.this, WXPayEntryActivity.class);
                                    intent.putExtra("orderNo", weChatBean.orderNo);
                                    intent.putExtra("paySign", paySign);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            Map<String,String> map=new HashMap<>();
                            map.put("paytype","wechat");
                            map.put("isSuccess","N");
                            MobclickAgent.onEvent(OrderDownSaleActivity.this,"PlaceAnOrderPageClickOrder",map);
                            Toast.makeText(OrderDownSaleActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                    });
                }else if(paySign!=null&&paySign.equals(String.valueOf(1))){
                    UrlPath.setAlipay(OrderDownSaleActivity.this, map, new UrlPath.BaseDataCallBack<AlipayBean>() {
                        @Override
                        public void onSucess(AlipayBean alipayBean) {
                            if (alipayBean != null) {
                                // Kept in a field because mHandler reads it later, after the
                                // payment thread ends.
                                orderNo =alipayBean.orderNo;
                                final String payInterInfo=alipayBean.payInterInfo;
                                if( payInterInfo!= null && !payInterInfo.equals("")){
                                    Map<String,String> map=new HashMap<>();
                                    map.put("paytype","alipay");
                                    map.put("isSuccess","Y");
                                    MobclickAgent.onEvent(OrderDownSaleActivity.this,"PlaceAnOrderPageClickOrder",map);
                                    // payV2 blocks until the user finishes in the Alipay SDK, so
                                    // it runs on a new thread; its result map is posted to
                                    // mHandler to get back to the main thread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(OrderDownSaleActivity.this);
                                            Map<String, String> result = alipay.payV2(payInterInfo,true);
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
                        public void onFail(String msg) {
                            Map<String,String> map=new HashMap<>();
                            map.put("paytype","alipay");
                            map.put("isSuccess","N");
                            MobclickAgent.onEvent(OrderDownSaleActivity.this,"PlaceAnOrderPageClickOrder",map);
                            Toast.makeText(OrderDownSaleActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                    });
                }
                break;
            case R.id.rlt_wechat:
                // Logs the choice and swaps the two selection icons; the new paySign takes effect
                // at the next buy tap.
                Map<String,String> maps=new HashMap<>();
                maps.put("type","wechat");
                MobclickAgent.onEvent(this,"PlaceAnOrderPageChangePayType",maps);
                paySign= String.valueOf(2);
                img_wechat.setBackgroundResource(R.mipmap.order_select_img);
                img_alipay.setBackgroundResource(R.mipmap.order_unslect_img);
                break;
            case R.id.rlt_alipay:
                Map<String,String> map1=new HashMap<>();
                map1.put("type","zhifubao");
                MobclickAgent.onEvent(this,"PlaceAnOrderPageChangePayType",map1);
                paySign=String.valueOf(1);
                img_wechat.setBackgroundResource(R.mipmap.order_unslect_img);
                img_alipay.setBackgroundResource(R.mipmap.order_select_img);
                break;
            case R.id.order_add_imgeview:
                // The count is read from the text view, so it starts from the last value the
                // server confirmed. publicNum is held at 10: a display of 10 gives num 11 and
                // publicNum 10.
                int  x=Integer.parseInt(numText.getText().toString());
                int num=x+1;

                if (num>10){
                    publicNum=10;
                }else {
                    publicNum=num;
                }
                markSale(num);
                break;
            case R.id.order_del_imgeview:
                // Decrease acts only above 1, so this button never asks for fewer than one item;
                // the check against 10 mirrors the add branch.
                if(Integer.parseInt(numText.getText().toString())>1) {
                    int  y=Integer.parseInt(numText.getText().toString());
                    int num1=y-1;
                    if (num1>10){
                        publicNum=10;
                    }else {
                        publicNum=num1;
                    }
                    markSale(num1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server to reprice the first item for quantity y at the current address, then shows
     * the returned count, totals and fees. It needs fillOrders from a successful initdata, since
     * the item id comes from there. The count shown comes from the reply, not from y, so a server
     * limit wins; on failure the old count and prices stay and a toast appears.
     */
    private void markSale(final int y) {
        if (fillOrders == null || fillOrders.commList == null || fillOrders.commList.isEmpty()) {
            return;
        }
        showLoadingDialog();
        Map<String,String> map=new HashMap<>();
        map.put("comm_id", "" + fillOrders.commList.get(0).commId);
        map.put("amount", ""+y);
        map.put("address_id", String.valueOf(addressId));
        UrlPath.markSaleMark(this, map, new UrlPath.BaseDataCallBack<SaleMarkBean>() {
            @Override
            public void onSucess(SaleMarkBean saleMarkBean) {
                dismissLoadingDialog();

                numText.setText(saleMarkBean.amount + "");
                tv_commodity_amount.setText("¥" + Double.valueOf(saleMarkBean.originTotalPrice) / 100);
                tv_discont_amount.setText("-¥" + Double.valueOf(saleMarkBean.favourablePrice) / 100);
                tv_delivery_fee.setText("¥" + Double.valueOf(saleMarkBean.deliveryPrice) / 100);
                totalPrice.setText(Html.fromHtml(getString(R.string.down_order_price_in, ("" + Double.valueOf(saleMarkBean.totalPrice) / 100))));
                // The minus icon shows its active image only while more than one item is ordered,
                // matching the decrease branch, which does nothing at 1.
                if(saleMarkBean.amount>1){
                    delImage.setImageResource(R.mipmap.order_remove_img);
                }else{
                    delImage.setImageResource(R.mipmap.image_subtract_activity_commodity);
                }

            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                ToastUtil.showToastNoRepeat("商品数量修改失败");
            }
        });
    }


    //处理支付宝返回的结果
    public final int SDK_PAY_FLAG = 1;
    /**
     * Created on the main thread while the activity is built, so handleMessage runs there and may
     * touch views and start activities. It handles only SDK_PAY_FLAG messages sent by the Alipay
     * thread.
     */
    public Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrderDownSaleActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // A result screen opens only when orderNo is set and non-empty; in every
                        // case the activity finishes below.
                        if(orderNo!=null&&paySign!=null) {
                            if (!orderNo.equals("")) {
                                Intent intent = new Intent(OrderDownSaleActivity.this, PaidResultsActivity.class);
                                intent.putExtra("orderNo", orderNo);
                                intent.putExtra("paySign", paySign);
                                startActivity(intent);
                            }
                        }
                    } else {
                        // Any status other than 9000 counts as failure and opens the unpaid result
                        // screen.
                        Toast.makeText(OrderDownSaleActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        if(orderNo!=null&&paySign!=null) {
                            if (!orderNo.equals("")) {
                                Intent intent = new Intent(OrderDownSaleActivity.this, PaymentResultsActivity.class);
                                intent.putExtra("orderNo", orderNo);
                                intent.putExtra("paySign", paySign);
                                startActivity(intent);
                            }
                        }
                    }

                    // Drops any pending messages before finishing, so no further payment message
                    // is handled.
                    mHandler.removeCallbacksAndMessages(null);
                    finish();

                    break;
                }
            }
        }
    };
    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so the bus keeps no reference to a destroyed
        // screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

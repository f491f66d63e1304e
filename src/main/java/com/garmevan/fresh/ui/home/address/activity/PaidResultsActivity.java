/*
 * Shows the outcome of an order payment. It reads the order number and pay method from the
 * launching intent and asks the server for the order's detail with req_type pay_ret. The order
 * status string in the reply decides the header's texts, colours, button labels and whether a
 * recommendation list appears. For statuses past payment, the header becomes the top item of a
 * two-column staggered list of recommended foods. The two header buttons turn the same status into
 * different actions: go home, open order details, or pay again. Paying again goes through WeChat,
 * which hands off to its entry activity, or through Alipay on a worker thread whose result reaches
 * mHandler on the main thread.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.model.LikeDataBean;
import com.garmevan.fresh.data.model.ShareBean;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.share.ShareUtil;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.adapter.RecyclerViewLikeAdpter;
import com.garmevan.fresh.ui.home.address.addressBean.AlipayBean;
import com.garmevan.fresh.ui.home.address.addressBean.DetailAndResultsBean;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.WeChatBean;
import com.garmevan.fresh.ui.home.address.order.orderActivity.DetailsActivity;
import com.garmevan.fresh.ui.home.address.order.orderActivity.MyOrderActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.PayResult;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.home.util.WXPayUtils;
import com.garmevan.fresh.ui.home.widget.StaggeredDividerItemDecoration;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.garmevan.fresh.wxapi.WXPayEntryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The fields orderNo, paySign, orderStatus and shareBean are written by the intent, the network
 * callbacks and the pay flow, and are read later by onClick and mHandler. The buttons therefore
 * act only after the detail request has succeeded.
 */
public class PaidResultsActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView viewById;
    /**
     * Header view holding all status widgets; it is inflated without a parent and only enters the
     * screen when setRecyclerViewAdapter adds it as the adapter header.
     */
    private View head;
    private LinearLayout llt_state;
    private TextView tv_paid;//支付状态
    private ImageView img_successful_order;//订单状态图标
    private TextView tv_order;//订单状态
    private TextView tv_time_tate;//倒计时状态
    private TextView tv_order_state;//左，（查看订单）（返回首页）
    private TextView tv_paid_state;//右，（重新支付）（查看订单）
    private RelativeLayout rlt_like;//猜你喜欢
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rlv_like;
    private RecyclerViewLikeAdpter recyclerViewLikeAdpter;
    /**
     * Backing list of the recommendation adapter; it stays null until setRecyclerViewAdapter
     * creates it, and getLikePageData appends to it.
     */
    private ArrayList<FoodBean> foodBeans;
    private ArrayList<FoodBean> listData = new ArrayList<>();
    private String orderNo;
    private String paySign;
    /**
     * Page counter for recommendations, starting at 1; getLikePageData advances it by one on each
     * call.
     */
    private int pageNum = 1;
    /**
     * Raw status string from the server, for example "wait_pay" or "paid"; onClick maps it again
     * to decide what each button does.
     */
    private String orderStatus;//订单状态
    private String orderStatusDesc;
    private int orderType;//订单类型：1，鲜果；2，套装
    /**
     * Share data from the detail reply; while it is null the share icon stays hidden and a share
     * click does nothing.
     */
    private ShareBean shareBean;
    private ImageView shareImage;
    /**
     * Created lazily on the first share click and reused after that; onConfigurationChanged closes
     * it only if it exists.
     */
    private ShareUtil shareUtil;

    /**
     * Starts this screen from any context, putting the given value under the extra key "orderNo".
     */
    public static void setIntent(Context context, String number){
        Intent intent = new Intent(context, PaidResultsActivity.class);
        intent.putExtra("orderNo",number);
        context.startActivity(intent);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // init must run before initData, because initData and its callbacks write into the views
        // that init looks up.
        super.onCreate(savedInstanceState);
        // The activity draws its own TitleBarView, so the system action bar is hidden.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_paid_results);
        init();
        initData();
    }

    private void init() {
        viewById = findViewById(R.id.title_bar_view);
        // Passing a null root means layout params from the header XML are not applied against a
        // parent here; the adapter attaches the view later.
        head = LayoutInflater.from(this).inflate(R.layout.head_paid_results,null);
        llt_state = head.findViewById(R.id.llt_state);
        tv_paid = head.findViewById(R.id.tv_paid);
        img_successful_order = head.findViewById(R.id.img_successful_order);
        tv_order = head.findViewById(R.id.tv_order);
        tv_time_tate = head.findViewById(R.id.tv_time_tate);
        tv_order_state = head.findViewById(R.id.tv_order_state);
        tv_paid_state = head.findViewById(R.id.tv_paid_state);
        rlt_like = head.findViewById(R.id.rlt_like);

        // The refresh layout and the list belong to the activity layout itself, not to the header,
        // so they are found on the activity.
        refreshLayout = findViewById(R.id.order_refreshlayout);
        rlv_like = findViewById(R.id.rlv_like);

        // The title bar's right-hand image is reused as the share button; its clicks reach onClick
        // under the id img_title_bar_delete.
        shareImage = findViewById(R.id.img_title_bar_delete);
        shareImage.setImageResource(R.mipmap.share_icon);
        shareImage.setOnClickListener(this);

    }

    private void initData() {
        viewById.setTitle("支付结果");
        viewById.setLeftVisible(true);
        viewById.setLeftOnClick(this);

        // Only "orderNo" and "paySign" are read here; paySign is kept unchanged for the relaunch
        // that mHandler does after an Alipay result.
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");
        paySign = intent.getStringExtra("paySign");
        // Pull-to-refresh reloads nothing: it only closes the refresh indicator 2000 ms later.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                    }
                }, 2000);
            }
        });
        // Load-more is switched off and its listener is empty, so only the first page of
        // recommendations is ever fetched.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) { }
        });

        Map<String , String > map = new HashMap<>();
        // With a null or empty orderNo no request is sent and no button listener is set, so the
        // header stays unfilled and the buttons do nothing.
        if (orderNo != null){
            if (!orderNo.equals("")){
                map.put("order_no",orderNo);
                map.put("req_type","pay_ret");
                // The loading dialog is dismissed in both the success and the failure callback.
                showLoadingDialog();
                UrlPath.detailHttp(this, map, new UrlPath.BaseDataCallBack<DetailAndResultsBean>() {
                    @Override
                    public void onSucess(DetailAndResultsBean detailAndResultsBean) {
                        dismissLoadingDialog();
                        // A reply whose toString() gives "{}" is treated like no data and leaves
                        // the screen as it is.
                        if ((detailAndResultsBean != null) && (!detailAndResultsBean.toString().equals("{}"))){
                            shareBean = detailAndResultsBean.shareBean;
                            // The share icon becomes visible only when the reply carries share
                            // data.
                            if (shareBean != null){
                                shareImage.setVisibility(View.VISIBLE);
                            }
                            // These values are kept in fields because onClick needs them after
                            // this callback returns.
                            orderStatus = detailAndResultsBean.orderStatus;
                            orderStatusDesc = detailAndResultsBean.orderStatusDesc;
                            orderType = detailAndResultsBean.orderType;
                            int orderState = 0;
                            //得到订单的状态
                            if (detailAndResultsBean.orderStatus == null){
                                // A missing status leaves the header unfilled; the values above
                                // are still stored, so onClick sees orderStatus as null and
                                // ignores clicks.
                                return;
                            }
                            // The status string is mapped to a number: wait_pay 0,
                            // cancel_pay_timeout 1, cancel_before_pay 2, paid 3, commodity_ready
                            // 4, business_received 5, and anything else -1.
                            switch (detailAndResultsBean.orderStatus){
                                case "wait_pay":
                                    orderState = 0;
                                    break;
                                case "cancel_pay_timeout":
                                    orderState = 1;
                                    break;
                                case "cancel_before_pay":
                                    orderState = 2;
                                    break;
                                case "paid":
                                    orderState = 3;
                                    break;
                                case "commodity_ready":
                                    orderState = 4;
                                    break;
                                case "business_received":
                                    orderState = 5;
                                    break;
                                default:
                                    orderState = -1;
                                    break;
                            }
                            //显示订单的状态
                            if (orderState != 0){
                                if (orderState != 1 && orderState !=2){
                                    if (orderState == 3){//已支付
                                        // Paid: the order icon is hidden, the status text uses
                                        // global_text_two, the left button reads "返回首页" and the
                                        // right one "查看订单", and the recommendation section is
                                        // shown and loaded.
                                        setInitState(detailAndResultsBean.payStatus,View.GONE,R.color.global_text_two,detailAndResultsBean.orderStatusDesc,detailAndResultsBean.desc,
                                                "返回首页","查看订单",R.drawable.login2_btn_shape,R.color.global_text_two,View.VISIBLE,View.VISIBLE);
                                        setRecyclerViewAdapter();
                                    }else if (orderState == 4){//待发货
                                        // Same as paid, but the order icon is shown and the status
                                        // text uses global_text_one.
                                        setInitState(detailAndResultsBean.payStatus,View.VISIBLE,R.color.global_text_one,detailAndResultsBean.orderStatusDesc,detailAndResultsBean.desc,
                                                "返回首页","查看订单",R.drawable.login2_btn_shape,R.color.global_text_two,View.VISIBLE,View.VISIBLE);
                                        setRecyclerViewAdapter();
                                    }else if (orderState == 5){//订单的类型（套装、鲜果）
                                        // For business_received the second line comes from desc
                                        // when orderType is 1 and from packageStatus when it is 2.
                                        // Any other type leaves the header texts unset but still
                                        // builds the list.
                                        if (orderType == 1){//鲜果
                                            setInitState(detailAndResultsBean.payStatus,View.VISIBLE,R.color.global_text_one,detailAndResultsBean.orderStatusDesc,detailAndResultsBean.desc,
                                                    "返回首页","查看订单",R.drawable.login2_btn_shape,R.color.global_text_two,View.VISIBLE,View.VISIBLE);
                                        }else if (orderType == 2){//套装
                                            setInitState(detailAndResultsBean.payStatus,View.VISIBLE,R.color.global_text_one,detailAndResultsBean.orderStatusDesc,detailAndResultsBean.packageStatus,
                                                    "返回首页","查看订单",R.drawable.login2_btn_shape,R.color.global_text_two,View.VISIBLE,View.VISIBLE);
                                        }
                                        setRecyclerViewAdapter();
                                    }
                                }
                            }else {//待支付
                                // Waiting for payment: the first line is desc and the countdown
                                // line is subDesc. The buttons become "查看订单" and "重新支付" with the
                                // white-on-login_btn_shape style, and the recommendation section
                                // and list are hidden. setRecyclerViewAdapter is not called here.
                                setInitState(detailAndResultsBean.payStatus,View.GONE,R.color.global_text_two,detailAndResultsBean.desc,detailAndResultsBean.subDesc,
                                        "查看订单","重新支付",R.drawable.login_btn_shape,R.color.global_white,View.GONE,View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // On failure only the dialog is dismissed; the header stays unfilled and
                        // orderStatus stays null.
                        dismissLoadingDialog();
                    }
                });
                // The listeners are set as soon as the request is sent, before any reply, so
                // clicks made before success find orderStatus null and do nothing.
                tv_order_state.setOnClickListener(this);
                tv_paid_state.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Back opens the order list rather than returning to the previous screen, then closes
            // this one.
            case R.id.title_bar_back://返回
                MyUtil.setIntent(this, MyOrderActivity.class);
                finish();
                break;
            case R.id.img_title_bar_delete://分享
                // The share helper is built on first use only.
                if (shareUtil == null){
                    shareUtil = new ShareUtil(this);
                }
                // Nothing is shared while shareBean is null; in that case the icon is also hidden.
                if (shareBean != null){
                    showLoadingDialog();
                    shareUtil.ShareUrl(shareBean.title,shareBean.content,shareBean.jumpUrl,shareBean.imageUrl);
                }
                break;
            // The left button's meaning depends on the status: for states 3, 4 and 5 it shows
            // "返回首页", and for state 0 it shows "查看订单".
            case R.id.tv_order_state://查看订单
                if (orderStatus != null){
                    if (!orderStatus.equals("")){
                        if (orderStatus != null && orderNo != null){
                            if (!orderStatus.equals("") && !orderNo.equals("")){
                                // The extras list has a fixed order: status, order number, the
                                // literal "detail", then the status description.
                                ArrayList<String> list = new ArrayList<>();
                                list.add(orderStatus);
                                list.add(orderNo);
                                list.add("detail");
                                list.add(orderStatusDesc);
                                int orderState = 0;
                                switch (orderStatus){
                                    case "wait_pay":
                                        orderState = 0;
                                        break;
                                    case "cancel_pay_timeout":
                                        orderState = 1;
                                        break;
                                    case "cancel_before_pay":
                                        orderState = 2;
                                        break;
                                    case "paid":
                                        orderState = 3;
                                        break;
                                    case "commodity_ready":
                                        orderState = 4;
                                        break;
                                    case "business_received":
                                        orderState = 5;
                                        break;
                                    default:
                                        orderState = -1;
                                        break;
                                }
                                // States 3, 4 and 5 all post HomeEveantBean("homePage", "") on the
                                // default EventBus and close this screen; states 1, 2 and -1 do
                                // nothing.
                                if (orderState != 0){
                                    if (orderState != 1 && orderState !=2){
                                        if (orderState == 3){//已支付
                                            EventBus.getDefault().post(new HomeEveantBean( "homePage", ""));
                                            finish();
                                        }else if (orderState == 4){//待发货
                                            EventBus.getDefault().post(new HomeEveantBean( "homePage", ""));
                                            finish();
                                        }else if (orderState == 5){
                                            EventBus.getDefault().post(new HomeEveantBean( "homePage", ""));
                                            finish();
                                        }
                                    }
                                }else {//待支付
                                    // Waiting for payment: opens DetailsActivity with the list
                                    // under "data" and closes this screen.
                                    Intent intent = new Intent(this, DetailsActivity.class);
                                    intent.putStringArrayListExtra("data",list);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    }
                }
                break;
            // The right button shows "查看订单" for states 3, 4 and 5, which opens DetailsActivity,
            // and "重新支付" for state 0, which starts a new payment.
            case R.id.tv_paid_state://重新支付
                if (orderStatus != null && orderNo != null){
                    if (!orderStatus.equals("") && !orderNo.equals("")){
                        ArrayList<String> list = new ArrayList<>();
                        list.add(orderStatus);
                        list.add(orderNo);
                        list.add("detail");
                        list.add(orderStatusDesc);
                        int orderState = 0;
                        switch (orderStatus){
                            case "wait_pay":
                                orderState = 0;
                                break;
                            case "cancel_pay_timeout":
                                orderState = 1;
                                break;
                            case "cancel_before_pay":
                                orderState = 2;
                                break;
                            case "paid":
                                orderState = 3;
                                break;
                            case "commodity_ready":
                                orderState = 4;
                                break;
                            case "business_received":
                                orderState = 5;
                                break;
                            default:
                                orderState = -1;
                                break;
                        }
                        // States 1, 2 and -1 do nothing here either.
                        if (orderState != 0){
                            if (orderState != 1 && orderState !=2){
                                if (orderState == 3){//已支付
                                    Intent intent = new Intent(this, DetailsActivity.class);
                                    intent.putStringArrayListExtra("data",list);
                                    startActivity(intent);
                                    finish();
                                }else if (orderState == 4){//待发货
                                    Intent intent = new Intent(this, DetailsActivity.class);
                                    intent.putStringArrayListExtra("data",list);
                                    startActivity(intent);
                                    finish();
                                }else if (orderState == 5){
                                    Intent intent = new Intent(this, DetailsActivity.class);
                                    intent.putStringArrayListExtra("data",list);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }else {//待支付
                            // setToPay shows the pay-method choice and setconfirmPay registers the
                            // callback that receives the chosen method as a string, for example
                            // "1" or "2".
                            MyUtil.setToPay(this);
                            MyUtil.setconfirmPay(new MyUtil.OnConfirmPay() {
                                @Override
                                public void onConfirmPay(String string) {
                                    // The chosen method is used only when orderNo is known and the
                                    // callback passes a non-null string.
                                    if (orderNo != null && string != null){
                                        setPaidResults(PaidResultsActivity.this,orderNo,string);
                                    }
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    /**
     * Runs once for each successful reply with status 3, 4 or 5. Each call creates a fresh backing
     * list and adapter and adds one more item decoration.
     */
    private void setRecyclerViewAdapter() {
        foodBeans = new ArrayList<>();
        rlv_like.setHasFixedSize(true);
        rlv_like.setItemAnimator(null);//瀑布流图片错位
        // 创建瀑布流布局
        StaggeredGridLayoutManager layoutManager = new
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps the layout manager from moving items between columns to fill
        // gaps after scrolling.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rlv_like.setLayoutManager(layoutManager);
        // 添加间隔
        rlv_like.addItemDecoration(new StaggeredDividerItemDecoration(this, 10.0F, 2));
        recyclerViewLikeAdpter = new RecyclerViewLikeAdpter(this, R.layout.fragment_home_food_item, foodBeans);
        rlv_like.setAdapter(recyclerViewLikeAdpter);
        // The header is attached as the adapter's first row, so the status widgets scroll together
        // with the recommendations.
        recyclerViewLikeAdpter.addHeaderView(head);
        // With pageNum at 1 this asks for page 1, and getLikePageData moves the field to 2.
        getLikePageData(pageNum);
        recyclerViewLikeAdpter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The clicked item's food id is passed on to the product detail screen.
                FoodBean foodBean = foodBeans.get(position);
                ProductDetailsActivity.startFoodDetails(PaidResultsActivity.this, foodBean.getFoodId());
            }
        });
    }

    /**
     * Fills the header from positional arguments: pay text, icon visibility, status colour, status
     * text, countdown text, left label, right label, right-button drawable, right-button text
     * colour, section visibility and list visibility. Note that state3 is the colour of tv_order
     * even though state4 is its text.
     */
    public void setInitState(String state1, int state2, int state3,
                             String state4, String state5, String state6, String state7,
                             int state8, int state9, int state10, int state11){
        tv_paid.setText(state1);//支付状态
        img_successful_order.setVisibility(state2);//订单状态图标
        tv_order.setText(state4);//订单状态
        // state3, state8 and state9 must be resource ids; getColor and getDrawable look them up,
        // so a raw colour value would throw Resources.NotFoundException.
        tv_order.setTextColor(getResources().getColor(state3));
        tv_time_tate.setText(state5);//倒计时状态
        tv_order_state.setText(state6);//左，（查看订单）（返回首页）
        tv_paid_state.setText(state7);//右，（重新支付）（查看订单）
        tv_paid_state.setBackground(getResources().getDrawable(state8));
        tv_paid_state.setTextColor(getResources().getColor(state9));
        // state10 covers the "猜你喜欢" section in the header and state11 the list itself, so a single
        // call can hide both.
        rlt_like.setVisibility(state10);//猜你喜欢
        rlv_like.setVisibility(state11);
    }

    //使用不同的支付方式重新支付
    private void setPaidResults(Context context, String orderNo, final String paySign) {
        Map<String, String> orderMap = new HashMap<>();
        orderMap.put("order_no", orderNo);
        orderMap.put("pay_method", paySign);
        if (paySign.equals(String.valueOf(2))){//微信
            UrlPath.againPayWeChat(context, orderMap, new UrlPath.BaseDataCallBack<WeChatBean>() {
                @Override
                public void onSucess(WeChatBean weChatBean) {
                    if(weChatBean != null){
                        WeChatBean.PayInterInfoBean payInterInfo = weChatBean.payInterInfo;
                        if (payInterInfo != null){
                            if (!payInterInfo.equals("")){
                                // Hands the server's prepay fields to WXPayUtils, then opens
                                // WXPayEntryActivity with the returned order number and the chosen
                                // method, and closes this screen.
                                WXPayUtils.setWeChat(context,payInterInfo.appId,payInterInfo.partnerId,payInterInfo.prepayId,
                                        payInterInfo.packageValue,payInterInfo.noncestr,payInterInfo.timestamp,payInterInfo.sign);
                                Intent intent = new Intent(context,WXPayEntryActivity.class);
                                intent.putExtra("orderNo",weChatBean.orderNo);
                                intent.putExtra("paySign",paySign);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                }

                @Override
                public void onFail(String msg) {
                    // A failed request only shows the server's message as a toast.
                    MyUtil.setToast(context,msg);
                }
            });
        }else if (paySign.equals(String.valueOf(1))){//支付宝
            UrlPath.againPayAliPay(context, orderMap, new UrlPath.BaseDataCallBack<AlipayBean>() {
                @Override
                public void onSucess(AlipayBean alipayBean) {
                    if (alipayBean != null){
                        // Replaces the field with the order number the server returned, so the
                        // relaunch in mHandler uses that number.
                        PaidResultsActivity.this.orderNo = alipayBean.orderNo;
                        final String payInterInfo = alipayBean.payInterInfo;
                        if (payInterInfo != null){
                            if (!payInterInfo.equals("")){
                                // PayTask.payV2 blocks while the Alipay flow runs, so it is called
                                // on a new thread instead of the main thread.
                                final Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // The cast works because the only caller passes
                                        // PaidResultsActivity.this as the context.
                                        PayTask alipay = new PayTask((Activity) context);
                                        Map<String, String> result = alipay.payV2(payInterInfo, true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        // The result map goes back through mHandler tagged with
                                        // SDK_PAY_FLAG, so it is handled on the main thread.
                                        msg.obj = result;
                                        Handler handler = mHandler;
                                        if (handler != null){
                                            handler.sendMessage(msg);
                                        }
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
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
     * The request uses the argument pageNum1, while the field pageNum is advanced separately. For
     * example, the first call passes 1, fetches page 1 and leaves the field at 2.
     */
    public void getLikePageData(int pageNum1){
        pageNum = pageNum + 1;
        DataService.getLikeData(pageNum1, new DataService.DataCallBack<LikeDataBean>() {
            @Override
            public void onSucess(LikeDataBean likeDataBean) {
                if (likeDataBean != null){
                    // New items are appended and the whole adapter is refreshed; an empty page
                    // changes nothing.
                    if (!likeDataBean.likeList.isEmpty()){
                        foodBeans.addAll(likeDataBean.likeList);
                        recyclerViewLikeAdpter.notifyDataSetChanged();
                    }
                }
            }

            // A failed request leaves the list as it is, with no message shown.
            @Override
            public void onFail(String msg) {
            }
        });
    }

    /**
     * Tag that marks the messages carrying an Alipay result.
     */
    public final int SDK_PAY_FLAG = 1;
    /**
     * The handler is created while the activity is constructed on the main thread, so it is bound
     * to the main looper and handleMessage runs on the UI thread.
     */
    public Handler mHandler = new Handler(){
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SDK_PAY_FLAG){
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                // TextUtils.equals treats a null status as not equal, so a null status takes the
                // failure branch.
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(PaidResultsActivity.this,"支付成功",Toast.LENGTH_SHORT).show();
                    // On success, an analytics event OrderResultPageShow with status "sucess" is
                    // recorded and this screen is opened again with the order number and the
                    // intent's paySign, so the detail is loaded fresh.
                    if (orderNo != null && paySign != null){
                        if (!orderNo.equals("")){
                            Map<String , String > map = new HashMap<>();
                            map.put("status","sucess");
                            MobclickAgent.onEvent(PaidResultsActivity.this,"OrderResultPageShow",map);
                            Intent intent = new Intent(PaidResultsActivity.this, PaidResultsActivity.class);
                            intent.putExtra("orderNo",orderNo);
                            intent.putExtra("paySign",paySign);
                            startActivity(intent);
                        }
                    }
                } else {
                    Toast.makeText(PaidResultsActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
                    // On failure, the same event is recorded with status "fail" and
                    // PaymentResultsActivity is opened with the same extras.
                    if (orderNo != null && paySign != null){
                        if (!orderNo.equals("")){
                            Map<String , String > map = new HashMap<>();
                            map.put("status","fail");
                            MobclickAgent.onEvent(PaidResultsActivity.this,"OrderResultPageShow",map);
                            Intent intent = new Intent(PaidResultsActivity.this,PaymentResultsActivity.class);
                            intent.putExtra("orderNo",orderNo);
                            intent.putExtra("paySign",paySign);
                            startActivity(intent);
                        }
                    }
                }
                // Whatever the result, queued messages are cleared and this screen closes, so only
                // the newly opened screen remains.
                mHandler.removeCallbacksAndMessages(null);
                finish();
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Drops any payment result still queued when the screen pauses, so that result is never
        // handled.
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is emptied and set to null when the activity is destroyed, and the share
        // SDK's resources are released.
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so that share flows started from the share
        // button can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On a configuration change, an open share panel is closed if the share helper has been
        // created.
        if (shareUtil != null){
            shareUtil.shareClose();
        }
    }
}

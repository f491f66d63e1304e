/*
 * Shows the user's full order list as a paged ListView with pull-to-refresh and load-more, and
 * sends each row action (open details, delete, cancel with a reason, buy again, evaluate, pay) to
 * a server call through UrlPath. getData is the single loader. Lifecycle hooks and action
 * callbacks reset page to 1 and call it again. Static request flags are shared with the other
 * order fragments: one fragment raises another's flag after a change, and the other reloads when
 * it is shown or resumed. Payment first fetches signed parameters, then either opens the WeChat
 * entry activity or runs the Alipay task on a worker thread whose result comes back through
 * mHandler.
 */
package com.garmevan.fresh.ui.home.address.myOrderFragment;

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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.sdk.app.PayTask;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseFragment;
import com.garmevan.fresh.ui.home.adapter.OrderCancelAdapter;
import com.garmevan.fresh.ui.home.adapter.WholeOrderListAdapter;
import com.garmevan.fresh.ui.home.address.activity.PaidResultsActivity;
import com.garmevan.fresh.ui.home.address.activity.PaymentResultsActivity;
import com.garmevan.fresh.ui.home.address.activity.ToBeEvaluatedActivity;
import com.garmevan.fresh.ui.home.address.addressBean.AlipayBean;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.addressBean.OrderCancelBean;
import com.garmevan.fresh.ui.home.address.addressBean.OrderListBean;
import com.garmevan.fresh.ui.home.address.addressBean.WeChatBean;
import com.garmevan.fresh.ui.home.address.order.orderActivity.DetailsActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.PayResult;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.home.util.WXPayUtils;
import com.garmevan.fresh.wxapi.WXPayEntryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 全部
 */

public class WholeFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Looked up from the activity's view tree in onActivityCreated, so it is null before that
     * callback runs.
     */
    private ListView lv_whole;
    private WholeOrderListAdapter orderListAdapter;
    /**
     * The one list instance handed to every adapter built here. Each page is appended to it and a
     * first-page load clears it, so the adapter always reads the current rows without being given
     * a new list.
     */
    private ArrayList<OrderListBean.OrderList> orderListBeans = new ArrayList<>();
    /**
     * Row count before the latest page was appended. It is used only to pick the scroll position
     * after a load-more.
     */
    private int size;
    /**
     * totalOrderPage from the last successful response. onLoadMore requests a further page only
     * while page is below it.
     */
    private int maxPage;
    /**
     * The last page requested. onFail rolls it back by one when a later page fails, so the next
     * load-more asks for the same page again.
     */
    private int page = 1;
    private SmartRefreshLayout refreshlayout;
    private RelativeLayout rlt_order_default_page_1;
    private TextView tv_whole_default_page;
    /**
     * reason_id sent with a cancel request. setCancel resets it to "1" for each popup, and a tap
     * in the reason list overwrites it.
     */
    private String readonId = "1";
    /**
     * Kept with paySign2 so the Alipay result, which arrives later through mHandler, can still
     * name the order on the result screen.
     */
    private String orderNum;
    private String paySign2;
    /**
     * Static flags shared between the order fragments: another fragment (or this one) sets a flag
     * to 1, and this fragment reloads and clears it in onHiddenChanged or onResume.
     */
    public static int requestCancel;
    public static int requestDelete;
    public static int requestCode;
    public static int requestPaid;
    /**
     * Only inflates the layout. The child views are bound later, in onActivityCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whole, container, false);
        return view;
    }

    /**
     * Binds the views and wires refresh and load-more, then loads page 1. Load-more starts
     * disabled, and getData turns it on only when a response reports pages beyond the current one.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lv_whole = (ListView)getActivity().findViewById(R.id.lv_whole);
        rlt_order_default_page_1 = (RelativeLayout)getActivity().findViewById(R.id.rlt_order_default_page_1);
        tv_whole_default_page = getActivity().findViewById(R.id.tv_whole_default_page);
        refreshlayout = (SmartRefreshLayout)getView().findViewById(R.id.refreshlayout);
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final @NonNull RefreshLayout refreshLayout) {
                page = 1;
                getData(page);
            }
        });
        refreshlayout.setEnableLoadMore(false);
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with page 3 and maxPage 3, no request is sent and finishLoadMore stops
                // the spinner. With page 2, page becomes 3 and is loaded.
                if(page < maxPage){
                    page++;
                    getData(page);
                }else{
                    refreshLayout.finishLoadMore();
                    return;
                }
            }
        });
        page = 1;
        getData(page);
        tv_whole_default_page.setOnClickListener(this);

    }

    /**
     * Reloads only when the fragment becomes visible with a cancel or delete flag raised. Both
     * flags are cleared before the call, so a second show does not reload again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            if (requestCancel == 1 || requestDelete == 1){
                requestCancel = 0;
                requestDelete = 0;
                page = 1;
                getData(page);
            }
        }
    }

    /**
     * requestCode is raised before opening the details or evaluate screens, so returning from them
     * reloads the list. requestPaid is passed on to ToBePaidFragment so that tab also reloads
     * after a payment attempt.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (requestCode == 1){
            requestCode = 0;
            page = 1;
            getData(page);
        }
        if (requestPaid == 1) {
            requestPaid = 0;
            ToBePaidFragment.requestPaid = 1;
            page = 1;
            getData(page);
        }
    }

    /**
     * Closes any loading dialog so it is not left open while the fragment is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissLoadingDialog();
    }

    /**
     * 进入全部订单页面
     */
    private void getData(int page){
        // The parameter page shadows the field, so the callbacks below compare against the page
        // this request asked for, not whatever the field holds when the response arrives. Any
        // dialog from an earlier call is dismissed before a new one is shown.
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        dismissLoadingDialog();
        showLoadingDialog();
        UrlPath.orderList(getActivity(), map, new UrlPath.BaseDataCallBack<OrderListBean>() {
            @Override
            public void onSucess(OrderListBean orderListBean) {
                dismissLoadingDialog();
                // Both finish calls run because the request may have come from either a refresh or
                // a load-more gesture.
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                if (orderListBean != null && !orderListBean.toString().equals("{}")){
                    // Taken before the new rows are added, so it marks where the appended page
                    // begins.
                    size = orderListBeans.size();
                    maxPage = orderListBean.totalOrderPage;
                    // Example: nowPageNum 2 with totalOrderPage 2 disables load-more, while
                    // nowPageNum 1 with totalOrderPage 2 enables it.
                    if(orderListBean.nowPageNum < orderListBean.totalOrderPage){
                        refreshlayout.setEnableLoadMore(true);
                    }else{
                        refreshlayout.setEnableLoadMore(false);
                    }
                    // Page 1, or a page past the reported total, replaces the whole list. Any
                    // other page appends. Example: page 2 of 3 appends, and page 5 of 3 replaces.
                    if(page <= 1 || page > orderListBean.totalOrderPage){
                        orderListBeans.clear();
                        if (orderListBean.orderList != null){ orderListBeans.addAll(orderListBean.orderList); }
                    }else{
                        if (orderListBean.orderList != null){ orderListBeans.addAll(orderListBean.orderList); }
                    }

                    // The empty-state page is shown only when the latest response has no orders
                    // and no rows from earlier pages are still kept in orderListBeans.
                    if (orderListBean.orderList != null && orderListBean.orderList.size() > 0){
                        List<OrderListBean.OrderList> orderList = orderListBean.orderList;
                        rlt_order_default_page_1.setVisibility(View.GONE);
                        lv_whole.setDivider(null);
                        // A new adapter is built on page 1 or when none exists yet. The old
                        // adapter's timers are cancelled first, so its countdowns do not keep
                        // running after it is dropped.
                        if(page == 1 || orderListAdapter == null){
                            if (orderListAdapter != null) {
                                orderListAdapter.cancelAllTimers();
                            }
                            orderListAdapter = new WholeOrderListAdapter(getActivity(),orderListBeans,R.layout.item_list_view_whole_order);
                            lv_whole.setAdapter(orderListAdapter);
                        }else{
                            // Later pages reuse the adapter over the same list, so only a redraw
                            // is needed.
                            orderListAdapter.notifyDataSetInvalidated();
                            // setSelection puts this row at the top. Example: 10 rows before page
                            // 2 gives position 8, which shows the last two old rows above the new
                            // ones.
                            scrollMyListViewToBottom(size - 2);
                        }
                        // All row callbacks are registered again after each non-empty response,
                        // including on a reused adapter.
                        orderListAdapter.setOnItemClickListener(new WholeOrderListAdapter.OnItemClick() {
                            @Override
                            public void onItemClickListener(ArrayList<String> data) {
                                // Raised so that onResume reloads the list when the details screen
                                // returns here.
                                requestCode = 1;
                                Intent intent = new Intent(getActivity(),DetailsActivity.class);
                                intent.putStringArrayListExtra("data",data);
                                getActivity().startActivity(intent);
                            }
                        });

                        orderListAdapter.setdeleteOrder(new WholeOrderListAdapter.OnDeleteOrder() {
                            @Override
                            public void deleteOrder(String orderStatus,String orderNo) {
                                setDelete(orderStatus,orderNo);
                            }
                        });

                        orderListAdapter.setCancelOrder(new WholeOrderListAdapter.OnCancelOrder() {
                            @Override
                            public void onCancelOrder(String orderStatus,String orderNo) {
                                setCancel(orderStatus,orderNo);
                            }
                        });

                        orderListAdapter.setOnBuyAgain(new WholeOrderListAdapter.OnBuyAgain() {
                            @Override
                            public void onBuyAgain(String orderStatus,String orderNo) {
                                buyAgain(orderStatus,orderNo);
                            }
                        });

                        orderListAdapter.setOnEvaluateClickListener(new WholeOrderListAdapter.OnEvaluateClickListener() {
                            @Override
                            public void OnEvaluateClickListener(String OrderNo) {
                                // Raises this fragment's reload flag and sets the to-be-evaluated
                                // fragment's flag before opening the evaluate screen for the
                                // order.
                                requestCode = 1;
                                ToBeEvaluatedFragment.requestCode = 5;
                                MyUtil.setIntent(getActivity(),ToBeEvaluatedActivity.class,OrderNo);
                            }
                        });

                        orderListAdapter.setToPay(new WholeOrderListAdapter.OnToPay() {
                            @Override
                            public void OnToPay(String orderNo) {
                                // Shows the payment choice through MyUtil, then registers the
                                // confirm callback. Only a non-null order number and paySign start
                                // payment, and they are recorded first so onResume and mHandler
                                // can use them.
                                MyUtil.setToPay(getActivity());
                                MyUtil.setconfirmPay(new MyUtil.OnConfirmPay() {
                                    @Override
                                    public void onConfirmPay(String paySign) {
                                        if (orderNo != null && paySign != null){
                                            requestPaid = 1;
                                            orderNum = orderNo;
                                            setPaidResults(orderNo,paySign);
                                        }
                                    }
                                });
                            }
                        });
                    }else if (orderListBeans.isEmpty()){
                        rlt_order_default_page_1.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onFail(String error) {
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                // The field is rolled back only if no newer request has changed it. Example: page
                // 3 fails while the field is still 3, so it becomes 2 and the next load-more
                // retries page 3. A failed page 1 is never rolled back.
                if (page > 1 && WholeFragment.this.page == page) {
                    WholeFragment.this.page = page - 1;
                }
                dismissLoadingDialog();
                MyUtil.setToast(getActivity(),error);
            }
        });
    }

    /**
     * 取消订单
     */
    private void setCancel(String orderStatus,final String orderNo){
        Map<String,String> mapId = new HashMap<>();
        mapId.put("status",orderStatus);
        MobclickAgent.onEvent(getContext(),"MyOrderClickCancel",mapId);
        readonId = "1";
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.activity_order_cancel_success, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside-touchable so that a tap outside the
        // popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        final ListView lv_order_cancel = view.findViewById(R.id.lv_order_cancel);
        final TextView tv_submit = view.findViewById(R.id.tv_submit);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        ImageView imgCancel = view.findViewById(R.id.img_cancel);
        tvTitle.setText("订单取消成功");
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        Map<String, String> mapCancel = new HashMap<>();
        mapCancel.put("order_no",orderNo);
        mapCancel.put("req_type","cancelReason");
        showLoadingDialog();
        UrlPath.cancelOrder(getActivity(), mapCancel, new UrlPath.BaseDataCallBack<OrderCancelBean>() {
            @Override
            public void onSucess(OrderCancelBean orderCancelBean) {
                dismissLoadingDialog();
                // The reason adapter is built only for a usable response. Otherwise the list stays
                // empty and the popup still allows submitting.
                if (orderCancelBean != null && !orderCancelBean.toString().equals("{}")){
                    List<OrderCancelBean.RefundReasonBean> refundReason = orderCancelBean.refundReason;
                    lv_order_cancel.setDivider(null);
                    final OrderCancelAdapter orderCancelAdapter = new OrderCancelAdapter(getActivity(),refundReason,R.layout.item_list_view_order_cancel);
                    lv_order_cancel.setAdapter(orderCancelAdapter);
                    orderCancelAdapter.setClick(new OrderCancelAdapter.Onclick() {
                        @Override
                        public void onClick(int position) {
                            // The list position of the chosen reason is sent as reason_id. If
                            // nothing is tapped, "1" is sent, since each popup resets the field.
                            readonId = String.valueOf(position);
                        }
                    });
                }

            }

            @Override
            public void onFail(String error) {
                dismissLoadingDialog();
                MyUtil.setToast(getActivity(),error);
            }
        });

        // Sends the cancel with the current readonId. On success it posts a refresh event, reloads
        // page 1 here, raises the cancel flags of three other order fragments so they reload when
        // shown, and closes the popup. A failure leaves the popup open.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtil.viewClickable(tv_submit);
                Map<String, String> map = new HashMap<>();
                map.put("order_no",orderNo);
                map.put("reason_id",readonId);
                showLoadingDialog();
                UrlPath.orderCancel(getActivity(), map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                    @Override
                    public void onSucess(IsSuccessBean isSuccessBean) {
                        dismissLoadingDialog();
                        if (isSuccessBean != null && !isSuccessBean.toString().equals("{}")){
                            if (isSuccessBean.isSuccess == 1){
                                Toast.makeText(getActivity(),"提交成功",Toast.LENGTH_LONG).show();
                                EventBus.getDefault().post(new HomeEveantBean("refresh",""));

                                page = 1;
                                getData(page);
                                ToBePaidFragment.requestCancel = 1;
                                InOrderFragment.requestCancel = 1;
                                GoodsToBeReceivedFragment.requestCancel = 1;
                                popupWindow.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        dismissLoadingDialog();
                        MyUtil.setToast(getActivity(),error);
                    }
                });
            }
        });
    }

    /**
     * The selection is posted to the ListView's queue so it runs after the new rows are laid out,
     * not before.
     */
    private void scrollMyListViewToBottom(final int position) {
        lv_whole.post(new Runnable() {
            @Override
            public void run() {
                lv_whole.setSelection(position);
            }
        });
    }



    /**
     * 删除
     */
    private void setDelete(String orderStatus,final String orderNo){
        Map<String,String> mapId = new HashMap<>();
        mapId.put("status",orderStatus);
        MobclickAgent.onEvent(getContext(),"MyOrderClickDelete",mapId);
        MyUtil.setDeleteAndCancel(getActivity(),"是否确认删除？",false,"");
        MyUtil.setHttpData(new MyUtil.OnHttpData() {
            @Override
            public void OnHttpData() {
                Map<String, String> map = new HashMap<>();
                map.put("order_no",orderNo);
                map.put("req_type","delete");
                showLoadingDialog();
                UrlPath.deleteOrder(getActivity(), map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                    @Override
                    public void onSucess(IsSuccessBean isSuccessBean) {
                        dismissLoadingDialog();
                        if (isSuccessBean != null && isSuccessBean.isSuccess == 1){
                            Toast.makeText(getActivity(),"删除成功",Toast.LENGTH_LONG).show();
                            // The reload after a delete resets the page to 1. The to-be-evaluated
                            // tab is flagged because the deleted order may be listed there too.
                            page = 1;
                            getData(page);
                            ToBeEvaluatedFragment.requestDelete = 1;
                        }
                    }
                    @Override
                    public void onFail(String error) {
                        dismissLoadingDialog();
                        MyUtil.setToast(getActivity(),error);
                    }
                });
            }
        });
    }

    /**
     *  唤起支付
     */
    private void setPaidResults(final String orderNo,final String payStyle){
        paySign2 = payStyle;
        Map<String,String> map = new HashMap<>();
        map.put("order_no",orderNo);
        map.put("pay_method",payStyle);
        if(payStyle.equals(String.valueOf(2))) {
            showLoadingDialog();
            UrlPath.againPayWeChat(getActivity(), map, new UrlPath.BaseDataCallBack<WeChatBean>() {
                @Override
                public void onSucess(WeChatBean weChatBean) {
                    dismissLoadingDialog();
                    if (weChatBean != null) {
                        WeChatBean.PayInterInfoBean payInterInfoBeans = weChatBean.payInterInfo;
                        if (payInterInfoBeans != null && !payInterInfoBeans.equals("")) {
                            // Hands the signed prepay fields to WXPayUtils, then opens the WeChat
                            // entry activity with the order number and pay style, and closes the
                            // current activity.
                            WXPayUtils.setWeChat(getActivity(),payInterInfoBeans.appId,payInterInfoBeans.partnerId,payInterInfoBeans.prepayId
                                    ,payInterInfoBeans.packageValue,payInterInfoBeans.noncestr,payInterInfoBeans.timestamp,payInterInfoBeans.sign);
                            Intent intent = new Intent(getActivity(), WXPayEntryActivity.class);
                            intent.putExtra("orderNo",orderNo);
                            intent.putExtra("paySign",payStyle);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                }

                @Override
                public void onFail(String error) {
                    dismissLoadingDialog();
                    MyUtil.setToast(getContext(), error);
                }
            });
        }else if(payStyle.equals(String.valueOf(1))){
            showLoadingDialog();
            UrlPath.againPayAliPay(getActivity(), map, new UrlPath.BaseDataCallBack<AlipayBean>() {
                @Override
                public void onSucess(AlipayBean alipayBean) {
                    dismissLoadingDialog();
                    if (alipayBean != null) {
                        final String payInterInfo = alipayBean.payInterInfo;
                        if (payInterInfo != null && !payInterInfo.equals("")) {
                            // payV2 runs on a new thread. Its result map is carried back to
                            // mHandler as msg.obj, so the UI is updated on the handler's thread.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(getActivity());
                                    Map<String, String> result = alipay.payV2(payInterInfo, true);

                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }
                }

                @Override
                public void onFail(String error) {
                    dismissLoadingDialog();
                    MyUtil.setToast(getContext(), error);
                }
            });
        }
    }

    /**
     * The what value that marks an Alipay result message in mHandler.
     */
    public final int SDK_PAY_FLAG = 1;
    /**
     * Created with the no-argument constructor, so it is tied to the looper of the thread that
     * builds the fragment. It receives the Alipay result posted from the worker thread.
     */
    public Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The fragment may have been detached while payment ran. The result is then
                    // dropped, because every step below needs the activity.
                    if (getActivity() == null) {
                        break;
                    }
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                        // The success and failure screens both receive the stored order number and
                        // pay style. Either way, pending messages are cleared and the host
                        // activity is finished.
                        if (orderNum != null && paySign2 != null && !orderNum.equals("")){
                            Intent intent = new Intent(getActivity(), PaidResultsActivity.class);
                            intent.putExtra("orderNo",orderNum);
                            intent.putExtra("paySign",paySign2);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                        if (orderNum != null && paySign2 != null && !orderNum.equals("")){
                            Intent intent = new Intent(getActivity(), PaymentResultsActivity.class);
                            intent.putExtra("orderNo",orderNum);
                            intent.putExtra("paySign",paySign2);
                            startActivity(intent);
                        }
                    }
                    mHandler.removeCallbacksAndMessages(null);
                    getActivity().finish();
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * 再次购买
     */
    private void buyAgain(String orderStatus,String orderNo) {
        Map<String,String> mapId = new HashMap<>();
        mapId.put("status",orderStatus);
        MobclickAgent.onEvent(getContext(),"MyOrderClickBuyAgain",mapId);

        Map<String, String> map = new HashMap<>();
        map.put("order_no", orderNo);
        showLoadingDialog();
        UrlPath.buyAgain(getActivity(), map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
            @Override
            public void onSucess(IsSuccessBean isSuccessBean) {
                dismissLoadingDialog();
                // On success the order cart is told to refresh and this screen closes.
                if (isSuccessBean == null) {
                    return;
                }
                if (isSuccessBean.isSuccess == 1) {
                    EventBus.getDefault().post(new HomeEveantBean("ORDERCAR",""));
                    getActivity().finish();

                }
            }
            @Override
            public void onFail(String error) {
                dismissLoadingDialog();
                MyUtil.setToast(getActivity(), error);
            }
        });
    }

    /**
     * Clears queued payment messages so none is handled after destruction, and stops the adapter's
     * timers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if(orderListAdapter != null){
            orderListAdapter.cancelAllTimers();
        }
    }

    /**
     * The empty-state button posts a homePage event and closes the activity, which leaves the
     * order screens.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_whole_default_page){
            EventBus.getDefault().post(new HomeEveantBean("homePage",""));
            getActivity().finish();
        }
    }
}
